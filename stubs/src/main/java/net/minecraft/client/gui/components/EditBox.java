package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** 替身：Minecraft 的文本框。获得焦点后接收键入的字符，最多到最大长度，每次改动都通知响应器。 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused()) {
            return false;
        }
        // Appends at the end, whereas Minecraft's EditBox inserts at the cursor and drops
        // characters not allowed in chat, such as control characters.
        setValue(this.value + codePoint);
        return true;
    }

    /** 空的文本框显示提示文字。 */
    @Override
    protected String getText() {
        return this.value.isEmpty() && this.hint != null ? this.hint.getString() : this.value;
    }
}
