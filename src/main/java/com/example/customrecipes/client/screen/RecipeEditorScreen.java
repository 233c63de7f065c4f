/*
 * Provides a client-side screen for building a shaped 3x3 recipe by dragging items from a
 * searchable catalog of every registered item into nine ingredient slots and one output slot, then
 * sending it to the server as a save or delete request. The constructor loads the registry into
 * allItems. The search box narrows that list into filteredItems, and the catalog draws a scrolled
 * window of filteredItems. A left press starts a drag with a one-item copy of the stack, the
 * release places it, and a right click clears a slot. Every action sets a temporary status line,
 * and tick restores the default line after it expires. Layout positions are recomputed from width
 * and height on every call, so nothing positional is cached between resizes.
 */
package com.example.customrecipes.client.screen;

import com.example.customrecipes.network.payload.DeleteRecipePayload;
import com.example.customrecipes.network.payload.SaveRecipePayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public final class RecipeEditorScreen extends Screen {
    /**
     * Slots are 18 px squares, while catalog cells are 22 px apart, so each catalog cell has a 4
     * px gutter that hit tests leave out.
     */
    private static final int SLOT_SIZE = 18;
    private static final int CATALOG_CELL_SIZE = 22;
    /**
     * Milliseconds, added to Util.getMillis() when a temporary status is shown.
     */
    private static final long STATUS_MESSAGE_DURATION = 3000L;
    private static final Component DEFAULT_STATUS_MESSAGE = Component.literal("从右侧拖动物品到左侧格子。");

    /**
     * Row-major order: index / 3 is the row and index % 3 is the column. The constructor fills
     * every entry with EMPTY, so the loops can call isEmpty without null checks.
     */
    private final ItemStack[] ingredientSlots = new ItemStack[9];
    private ItemStack outputStack = ItemStack.EMPTY;
    /**
     * A non-empty value means a drag is in progress. It drives slot highlighting, drawing the item
     * at the cursor, suppressing tooltips and the drop logic in mouseReleased.
     */
    private ItemStack draggedStack = ItemStack.EMPTY;

    /**
     * Every non-air registry item, sorted by id. filteredItems holds the matching stacks from this
     * same list.
     */
    private final List<ItemStack> allItems = new ArrayList<>();
    private final List<ItemStack> filteredItems = new ArrayList<>();

    private EditBox searchBox;
    /**
     * The text is kept in fields so init, which runs again after a resize, can refill the rebuilt
     * edit boxes through setValue.
     */
    private String searchText = "";
    private EditBox recipeNameBox;
    private String recipeNameText = "";
    /**
     * Index of the first visible catalog row, kept within 0..getMaxScrollRow() by
     * clampCatalogScroll.
     */
    private int catalogScrollRow = 0;
    private Component statusMessage = DEFAULT_STATUS_MESSAGE;
    /**
     * -1 means no temporary message is waiting to expire.
     */
    private long statusMessageExpireTime = -1L;

    public RecipeEditorScreen() {
        super(Component.translatable("screen.customrecipes.recipe_editor"));
        for (int index = 0; index < this.ingredientSlots.length; index++) {
            this.ingredientSlots[index] = ItemStack.EMPTY;
        }
        loadAllItems();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty because render paints its own backdrop and panels before calling super.render. A
     * background drawn from there would land on top of them.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void init() {
        super.init();
        this.recipeNameBox = new EditBox(this.font, 30, getInputBoxY(), getLeftInputWidth(), 20, Component.literal("配方 ID"));
        this.recipeNameBox.setMaxLength(64);
        this.recipeNameBox.setHint(Component.literal("配方 ID，例如 command_block_recipe"));
        // The responder keeps recipeNameText in step with the box. The setValue below then
        // restores the saved text into the fresh box.
        this.recipeNameBox.setResponder(value -> this.recipeNameText = value);
        this.recipeNameBox.setValue(this.recipeNameText);
        this.addRenderableWidget(this.recipeNameBox);

        this.searchBox = new EditBox(this.font, getCatalogStartX(), getInputBoxY(), getSearchBoxWidth(), 20, Component.literal("搜索物品"));
        this.searchBox.setMaxLength(128);
        this.searchBox.setHint(Component.literal("物品名称或 modid:item_id"));
        // Each search edit resets the catalog to the top row and refilters. Because setValue fires
        // this responder, every init also refilters.
        this.searchBox.setResponder(value -> {
            this.searchText = value;
            this.catalogScrollRow = 0;
            refreshFilteredItems();
        });
        this.searchBox.setValue(this.searchText);
        this.addRenderableWidget(this.searchBox);

        int actionButtonGap = 6;
        // The two buttons split the left input width around a 6 px gap. For a width of 200, each
        // is (200 - 6) / 2 = 97 px, and the second starts at x = 30 + 97 + 6 = 133.
        int actionButtonWidth = (getLeftInputWidth() - actionButtonGap) / 2;
        this.addRenderableWidget(Button.builder(Component.literal("保存配方"), button -> sendRecipeToServer())
            .bounds(30, getSaveButtonY(), actionButtonWidth, 20)
            .build());
        this.addRenderableWidget(Button.builder(Component.literal("删除配方"), button -> deleteRecipeFromServer())
            .bounds(30 + actionButtonWidth + actionButtonGap, getSaveButtonY(), actionButtonWidth, 20)
            .build());
        this.addRenderableWidget(Button.builder(Component.literal("关闭"), button -> onClose())
            .bounds(this.width - 100, this.height - 30, 80, 20)
            .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent dark cover over the whole screen, drawn first so the panels and text sit on
        // it.
        graphics.fill(0, 0, this.width, this.height, 0xE0101010);
        graphics.fill(getLeftPanelLeft(), getPanelTop(), getLeftPanelRight(), getPanelBottom(), 0xFF2B2B2B);
        graphics.fill(getRightPanelLeft(), getPanelTop(), getRightPanelRight(), getPanelBottom(), 0xFF242424);

        graphics.drawCenteredString(this.font, this.title, this.width / 2, 12, 0xFFFFFF);
        graphics.drawString(this.font, Component.literal("配方编辑区"), getLeftPanelLeft() + 10, getPanelTop() + 10, 0xFFFFFF);
        graphics.drawString(this.font, Component.literal("物品检索区"), getRightPanelLeft() + 10, getPanelTop() + 10, 0xFFFFFF);

        renderRecipeSlots(graphics, mouseX, mouseY);
        renderCatalog(graphics, mouseX, mouseY);
        graphics.drawString(this.font, getVisibleStatusMessage(), 30, getStatusMessageY(), 0xDDDD55);

        // Widgets are drawn after the panels so they appear on top. The dragged item and tooltips
        // come after so they cover the widgets.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Tooltips are skipped while dragging, so only the carried item follows the cursor.
        if (!this.draggedStack.isEmpty()) {
            graphics.renderItem(this.draggedStack, mouseX - 8, mouseY - 8);
        } else {
            renderHoveredTooltip(graphics, mouseX, mouseY);
        }
    }

    private void renderRecipeSlots(GuiGraphics graphics, int mouseX, int mouseY) {
        for (int index = 0; index < 9; index++) {
            int slotX = getIngredientSlotX(index);
            int slotY = getIngredientSlotY(index);
            // A slot is highlighted only as a drop target, that is, while a drag is active and the
            // cursor is over it.
            boolean highlighted = !this.draggedStack.isEmpty() && isMouseInside(mouseX, mouseY, slotX, slotY, SLOT_SIZE, SLOT_SIZE);
            drawSlot(graphics, slotX, slotY, highlighted);

            ItemStack stack = this.ingredientSlots[index];
            if (!stack.isEmpty()) {
                graphics.renderItem(stack, slotX + 1, slotY + 1);
            }
        }

        // The arrow sits 20 px right of the grid, inside the 50 px gap before the output slot, at
        // the height of the middle row.
        int arrowX = getGridStartX() + SLOT_SIZE * 3 + 20;
        int arrowY = getGridStartY() + SLOT_SIZE;
        graphics.drawString(this.font, Component.literal("→"), arrowX, arrowY + 5, 0xFFFFFF);
        boolean outputHighlighted = !this.draggedStack.isEmpty() && isMouseInside(mouseX, mouseY, getOutputSlotX(), getOutputSlotY(), SLOT_SIZE, SLOT_SIZE);
        drawSlot(graphics, getOutputSlotX(), getOutputSlotY(), outputHighlighted);
        if (!this.outputStack.isEmpty()) {
            graphics.renderItem(this.outputStack, getOutputSlotX() + 1, getOutputSlotY() + 1);
        }
        graphics.drawString(this.font, Component.literal("输出"), getOutputSlotX() - 2, getOutputSlotY() + SLOT_SIZE + 6, 0xCCCCCC);

        int hintY = getHintY();
        if (isCompactLayout()) {
            graphics.drawString(this.font, Component.literal("左键拖动放入格子，右键清空"), 30, hintY, 0xAAAAAA);
        } else {
            graphics.drawString(this.font, Component.literal("拖动物品到格子中进行设置"), 30, hintY, 0xAAAAAA);
            graphics.drawString(this.font, Component.literal("右键格子可以清空物品"), 30, hintY + 14, 0xAAAAAA);
        }
    }

    private void renderCatalog(GuiGraphics graphics, int mouseX, int mouseY) {
        int columns = getCatalogColumns();
        int visibleRows = getCatalogVisibleRows();
        // The first drawn item is the scroll row times the column count. For example, 8 columns
        // scrolled to row 3 start at item 24.
        int startIndex = this.catalogScrollRow * columns;
        int visibleSlots = columns * visibleRows;

        for (int offset = 0; offset < visibleSlots; offset++) {
            int itemIndex = startIndex + offset;
            // The last visible row may be partial, so drawing stops once the filtered list runs
            // out.
            if (itemIndex >= this.filteredItems.size()) {
                break;
            }

            int column = offset % columns;
            int row = offset / columns;
            int itemX = getCatalogStartX() + column * CATALOG_CELL_SIZE;
            int itemY = getCatalogStartY() + row * CATALOG_CELL_SIZE;
            boolean hovered = isMouseInside(mouseX, mouseY, itemX, itemY, SLOT_SIZE, SLOT_SIZE);
            drawSlot(graphics, itemX, itemY, hovered);
            graphics.renderItem(this.filteredItems.get(itemIndex), itemX + 1, itemY + 1);
        }

        graphics.drawString(
            this.font,
            Component.literal("找到 " + this.filteredItems.size() + " / " + this.allItems.size() + " 个物品"),
            getCatalogStartX(),
            getCatalogCountY(),
            0xAAAAAA
        );
        if (this.filteredItems.isEmpty()) {
            graphics.drawCenteredString(this.font, Component.literal("没有匹配的物品"), (getCatalogStartX() + getRightPanelRight()) / 2, getCatalogStartY() + 40, 0xAAAAAA);
        }

        renderScrollbar(graphics);
    }

    private void renderScrollbar(GuiGraphics graphics) {
        int maxScrollRow = getMaxScrollRow();
        // With no rows hidden there is nothing to scroll, so no track is drawn.
        if (maxScrollRow <= 0) {
            return;
        }

        int trackX = getRightPanelRight() - 10;
        int trackTop = getCatalogStartY();
        int trackBottom = getPanelBottom() - 8;
        int trackHeight = trackBottom - trackTop;
        graphics.fill(trackX, trackTop, trackX + 5, trackBottom, 0xFF111111);

        int totalRows = getCatalogTotalRows();
        int visibleRows = getCatalogVisibleRows();
        // Thumb height is proportional to the visible share of rows, with a minimum of 16 px. For
        // a 200 px track with 10 of 40 rows visible, the thumb is 50 px, travel is 150 px, and row
        // 15 of a maximum of 30 puts it 75 px down. The maxScrollRow guard above keeps both
        // divisions away from zero.
        int thumbHeight = Math.max(16, trackHeight * visibleRows / totalRows);
        int thumbTravel = trackHeight - thumbHeight;
        int thumbY = trackTop + thumbTravel * this.catalogScrollRow / maxScrollRow;
        graphics.fill(trackX, thumbY, trackX + 5, thumbY + thumbHeight, 0xFFAAAAAA);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so clicks on the edit boxes or buttons never reach the slot
        // logic.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        // A right click clears the slot under the cursor. A right click anywhere else falls
        // through to the button check below and returns false.
        if (button == 1) {
            for (int index = 0; index < 9; index++) {
                if (isMouseInside(mouseX, mouseY, getIngredientSlotX(index), getIngredientSlotY(index), SLOT_SIZE, SLOT_SIZE)) {
                    this.ingredientSlots[index] = ItemStack.EMPTY;
                    showTemporaryStatus(Component.literal("已清空输入格 " + (index + 1) + "。"));
                    return true;
                }
            }
            if (isMouseInside(mouseX, mouseY, getOutputSlotX(), getOutputSlotY(), SLOT_SIZE, SLOT_SIZE)) {
                this.outputStack = ItemStack.EMPTY;
                showTemporaryStatus(Component.literal("已清空输出格。"));
                return true;
            }
        }

        if (button != 0) {
            return false;
        }

        // Left clicks are checked in this order: catalog, then filled ingredient slots, then the
        // output slot. Dragging from a slot leaves the source slot filled, so it acts as a copy.
        int catalogIndex = getCatalogIndexAt(mouseX, mouseY);
        if (catalogIndex >= 0 && catalogIndex < this.filteredItems.size()) {
            beginDragging(this.filteredItems.get(catalogIndex));
            return true;
        }

        for (int index = 0; index < 9; index++) {
            ItemStack stack = this.ingredientSlots[index];
            if (!stack.isEmpty() && isMouseInside(mouseX, mouseY, getIngredientSlotX(index), getIngredientSlotY(index), SLOT_SIZE, SLOT_SIZE)) {
                beginDragging(stack);
                return true;
            }
        }

        if (!this.outputStack.isEmpty() && isMouseInside(mouseX, mouseY, getOutputSlotX(), getOutputSlotY(), SLOT_SIZE, SLOT_SIZE)) {
            beginDragging(this.outputStack);
            return true;
        }

        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While an item is being dragged, drag events are consumed here instead of being passed to
        // widgets.
        if (button == 0 && !this.draggedStack.isEmpty()) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The release ends the drag whether or not the item landed in a slot. A miss only changes
        // the status text.
        if (button == 0 && !this.draggedStack.isEmpty()) {
            boolean placed = placeDraggedItem(mouseX, mouseY);
            if (!placed) {
                showTemporaryStatus(Component.literal("未放入格子，已取消拖动。"));
            }
            this.draggedStack = ItemStack.EMPTY;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scrolls anywhere over the right panel, one row per event whatever the scroll
        // amount. The clamp then stops it at either end.
        if (isMouseInside(mouseX, mouseY, getRightPanelLeft(), getPanelTop(), getRightPanelRight() - getRightPanelLeft(), getPanelBottom() - getPanelTop())) {
            if (scrollY > 0) {
                this.catalogScrollRow--;
            } else if (scrollY < 0) {
                this.catalogScrollRow++;
            }
            clampCatalogScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void beginDragging(ItemStack sourceStack) {
        // Copied so the drag never changes the shared stack it came from, and reduced to one item
        // because recipes use single items.
        this.draggedStack = sourceStack.copy();
        this.draggedStack.setCount(1);
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(sourceStack.getItem());
        showTemporaryStatus(Component.literal("正在拖动：").append(sourceStack.getHoverName()).append(Component.literal(" [" + itemId + "]")));
    }

    private boolean placeDraggedItem(double mouseX, double mouseY) {
        // The ingredient slots are tested before the output slot. A drop outside every slot
        // returns false, so the caller reports a cancelled drag.
        for (int index = 0; index < 9; index++) {
            if (isMouseInside(mouseX, mouseY, getIngredientSlotX(index), getIngredientSlotY(index), SLOT_SIZE, SLOT_SIZE)) {
                // Each placement stores its own copy, so no two slots share one stack instance.
                ItemStack placedStack = this.draggedStack.copy();
                placedStack.setCount(1);
                this.ingredientSlots[index] = placedStack;
                showTemporaryStatus(Component.literal("已设置输入格 " + (index + 1) + "：").append(placedStack.getHoverName()));
                return true;
            }
        }

        if (isMouseInside(mouseX, mouseY, getOutputSlotX(), getOutputSlotY(), SLOT_SIZE, SLOT_SIZE)) {
            ItemStack placedStack = this.draggedStack.copy();
            placedStack.setCount(1);
            this.outputStack = placedStack;
            showTemporaryStatus(Component.literal("已设置输出物品：").append(placedStack.getHoverName()));
            return true;
        }

        return false;
    }

    private void loadAllItems() {
        this.allItems.clear();
        // Air is skipped because it draws nothing and serves as the marker for an empty slot in
        // the save payload.
        for (ResourceLocation itemId : BuiltInRegistries.ITEM.keySet()) {
            Item item = BuiltInRegistries.ITEM.get(itemId);
            if (item == null || item == Items.AIR) {
                continue;
            }
            this.allItems.add(new ItemStack(item));
        }
        // Sorting by the full namespace:path string groups items by namespace, then orders them by
        // path.
        this.allItems.sort(Comparator.comparing(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
        refreshFilteredItems();
    }

    private void refreshFilteredItems() {
        this.filteredItems.clear();
        // The query is trimmed and lower-cased. An empty query keeps every item, and otherwise a
        // substring match on either the id or the display name is enough.
        String query = this.searchText.trim().toLowerCase(Locale.ROOT);
        for (ItemStack stack : this.allItems) {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            String idText = itemId.toString().toLowerCase(Locale.ROOT);
            String nameText = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            if (query.isEmpty() || idText.contains(query) || nameText.contains(query)) {
                this.filteredItems.add(stack);
            }
        }
        // A narrower result may have fewer rows than the current scroll position, so the scroll is
        // clamped again.
        clampCatalogScroll();
    }

    private void clampCatalogScroll() {
        // The inner min runs first and the outer max second, so an empty list or a maximum of 0
        // yields row 0.
        this.catalogScrollRow = Math.max(0, Math.min(this.catalogScrollRow, getMaxScrollRow()));
    }

    /**
     * Tooltip priority is ingredient slots, then the output slot, then the catalog, and only the
     * first hit is drawn.
     */
    private void renderHoveredTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (int index = 0; index < 9; index++) {
            ItemStack stack = this.ingredientSlots[index];
            if (!stack.isEmpty() && isMouseInside(mouseX, mouseY, getIngredientSlotX(index), getIngredientSlotY(index), SLOT_SIZE, SLOT_SIZE)) {
                graphics.renderTooltip(this.font, stack, mouseX, mouseY);
                return;
            }
        }

        if (!this.outputStack.isEmpty() && isMouseInside(mouseX, mouseY, getOutputSlotX(), getOutputSlotY(), SLOT_SIZE, SLOT_SIZE)) {
            graphics.renderTooltip(this.font, this.outputStack, mouseX, mouseY);
            return;
        }

        int catalogIndex = getCatalogIndexAt(mouseX, mouseY);
        if (catalogIndex >= 0 && catalogIndex < this.filteredItems.size()) {
            graphics.renderTooltip(this.font, this.filteredItems.get(catalogIndex), mouseX, mouseY);
        }
    }

    private int getCatalogIndexAt(double mouseX, double mouseY) {
        // Points left of or above the catalog are rejected before the division, because integer
        // division truncates toward zero and would map small negative offsets to column or row 0.
        if (mouseX < getCatalogStartX() || mouseY < getCatalogStartY()) {
            return -1;
        }

        int relativeX = (int) mouseX - getCatalogStartX();
        int relativeY = (int) mouseY - getCatalogStartY();
        int column = relativeX / CATALOG_CELL_SIZE;
        int row = relativeY / CATALOG_CELL_SIZE;
        if (column < 0 || column >= getCatalogColumns() || row < 0 || row >= getCatalogVisibleRows()) {
            return -1;
        }

        int cellX = getCatalogStartX() + column * CATALOG_CELL_SIZE;
        int cellY = getCatalogStartY() + row * CATALOG_CELL_SIZE;
        // Points in the 4 px gutter between slots map to a cell but not to its slot. For example,
        // a relative x of 20 gives column 0, yet 20 is outside the 18 px slot, so the result is
        // -1.
        if (!isMouseInside(mouseX, mouseY, cellX, cellY, SLOT_SIZE, SLOT_SIZE)) {
            return -1;
        }

        // Turns the on-screen row into a list index by adding the scroll offset. For example,
        // scroll row 2, screen row 1, column 3 with 8 columns gives (2 + 1) * 8 + 3 = 27.
        int itemIndex = (this.catalogScrollRow + row) * getCatalogColumns() + column;
        if (itemIndex >= this.filteredItems.size()) {
            return -1;
        }

        return itemIndex;
    }

    @Override
    public void tick() {
        super.tick();
        // Runs once per client tick. The restore happens on the first tick at or after the
        // deadline, so the timing is tick-granular.
        if (this.statusMessageExpireTime > 0L && Util.getMillis() >= this.statusMessageExpireTime) {
            this.statusMessage = DEFAULT_STATUS_MESSAGE;
            this.statusMessageExpireTime = -1L;
        }
    }

    private void showTemporaryStatus(Component message) {
        this.statusMessage = message;
        this.statusMessageExpireTime = Util.getMillis() + STATUS_MESSAGE_DURATION;
    }

    private void sendRecipeToServer() {
        // The name is normalized before checking. Besides ResourceLocation.isValidPath, leading or
        // trailing slashes, empty segments ("//") and ".." are rejected. So "  My_Recipe " becomes
        // "my_recipe" and passes, while "a//b" is refused.
        String recipeName = this.recipeNameText.trim().toLowerCase(Locale.ROOT);
        if (recipeName.isEmpty() || !ResourceLocation.isValidPath(recipeName) || recipeName.startsWith("/") || recipeName.endsWith("/") || recipeName.contains("//") || recipeName.contains("..")) {
            showTemporaryStatus(Component.literal("配方 ID 不合法，请使用小写英文、数字及 _ - / ."));
            return;
        }

        boolean hasIngredient = false;
        // The list always gets nine entries in slot order, with the air id marking an empty slot,
        // so the server can rebuild the grid positions.
        List<ResourceLocation> ingredientIds = new ArrayList<>(9);
        ResourceLocation airId = BuiltInRegistries.ITEM.getKey(Items.AIR);

        for (ItemStack ingredientStack : this.ingredientSlots) {
            if (ingredientStack.isEmpty()) {
                ingredientIds.add(airId);
                continue;
            }
            hasIngredient = true;
            ingredientIds.add(BuiltInRegistries.ITEM.getKey(ingredientStack.getItem()));
        }

        // The checks run in order, name first, then ingredients, then output. The first failure
        // shows its message and nothing is sent.
        if (!hasIngredient) {
            showTemporaryStatus(Component.literal("至少需要放入一个合成材料。"));
            return;
        }

        if (this.outputStack.isEmpty()) {
            showTemporaryStatus(Component.literal("请先设置输出物品。"));
            return;
        }

        ResourceLocation resultId = BuiltInRegistries.ITEM.getKey(this.outputStack.getItem());
        // The status text reports only that the packet was sent, because the server's reply is not
        // handled on this screen.
        PacketDistributor.sendToServer(new SaveRecipePayload(recipeName, ingredientIds, resultId));
        showTemporaryStatus(Component.literal("配方数据已发送给服务器。"));
    }

    private void deleteRecipeFromServer() {
        String recipeName = this.recipeNameText.trim().toLowerCase(Locale.ROOT);
        // Uses the same name rules as saving, so a delete request carries an id in the same form a
        // save would have produced.
        if (recipeName.isEmpty() || !ResourceLocation.isValidPath(recipeName) || recipeName.startsWith("/") || recipeName.endsWith("/") || recipeName.contains("//") || recipeName.contains("..")) {
            showTemporaryStatus(Component.literal("请先输入需要删除的合法配方 ID。"));
            return;
        }

        PacketDistributor.sendToServer(new DeleteRecipePayload(recipeName));
        showTemporaryStatus(Component.literal("删除请求已发送给服务器。"));
    }

    /**
     * Fits the status line to the left input width. Text that already fits is returned with its
     * original styling. Otherwise characters are trimmed from the end until the text plus "..."
     * fits, and the result is a plain literal.
     */
    private Component getVisibleStatusMessage() {
        String text = this.statusMessage.getString();
        int maxWidth = getLeftInputWidth();
        String ellipsis = "...";
        if (this.font.width(text) <= maxWidth) {
            return this.statusMessage;
        }

        // The empty check ends the loop if even "..." alone is wider than the limit.
        while (!text.isEmpty() && this.font.width(text + ellipsis) > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return Component.literal(text + ellipsis);
    }

    private int getIngredientSlotX(int index) {
        // For example, index 4 gives column 1 and row 1, the center slot. Index 7 gives column 1
        // and row 2.
        return getGridStartX() + (index % 3) * SLOT_SIZE;
    }

    private int getIngredientSlotY(int index) {
        return getGridStartY() + (index / 3) * SLOT_SIZE;
    }

    private int getGridStartX() {
        // The group is 54 px of grid, a 50 px gap and an 18 px output slot, 122 px in all. It is
        // centered in the left panel but kept at least 16 px from the panel's left edge.
        int groupWidth = SLOT_SIZE * 3 + 50 + SLOT_SIZE;
        int panelWidth = getLeftPanelRight() - getLeftPanelLeft();
        return getLeftPanelLeft() + Math.max(16, (panelWidth - groupWidth) / 2);
    }

    private int getGridStartY() {
        // The compact layout moves the grid up 10 px to leave room on short screens.
        return isCompactLayout() ? getPanelTop() + 54 : getPanelTop() + 64;
    }

    private int getOutputSlotX() {
        return getGridStartX() + SLOT_SIZE * 3 + 50;
    }

    private int getOutputSlotY() {
        return getGridStartY() + SLOT_SIZE;
    }

    private int getPanelTop() {
        return 36;
    }

    private int getPanelBottom() {
        // The bottom 42 px stay outside the panels for the close button, which sits at height -
        // 30.
        return this.height - 42;
    }

    private int getLeftPanelLeft() {
        return 20;
    }

    private int getLeftPanelRight() {
        // The two panels meet at the screen center with a 16 px gap between them.
        return this.width / 2 - 8;
    }

    private int getRightPanelLeft() {
        return this.width / 2 + 8;
    }

    private int getRightPanelRight() {
        return this.width - 20;
    }

    private int getInputBoxY() {
        return getPanelTop() + 22;
    }

    private int getLeftInputWidth() {
        // The 100 px minimum can be wider than the panel on very narrow screens.
        return Math.max(100, getLeftPanelRight() - 40);
    }

    private int getSearchBoxWidth() {
        return Math.max(80, getRightPanelRight() - getCatalogStartX() - 10);
    }

    private int getCatalogStartX() {
        return getRightPanelLeft() + 16;
    }

    private int getCatalogCountY() {
        return getInputBoxY() + 24;
    }

    private int getCatalogStartY() {
        return getCatalogCountY() + 14;
    }

    private int getCatalogColumns() {
        // 14 px are reserved on the right for the scrollbar, which sits at panelRight - 10 and is
        // 5 px wide.
        int availableWidth = getRightPanelRight() - 14 - getCatalogStartX();
        return Math.max(1, availableWidth / CATALOG_CELL_SIZE);
    }

    private int getCatalogVisibleRows() {
        int availableHeight = getPanelBottom() - getCatalogStartY() - 10;
        return Math.max(1, availableHeight / CATALOG_CELL_SIZE);
    }

    private int getCatalogTotalRows() {
        int columns = getCatalogColumns();
        // Ceiling division: 50 items in 8 columns take 7 rows, and an empty list takes 0.
        return (this.filteredItems.size() + columns - 1) / columns;
    }

    private int getMaxScrollRow() {
        return Math.max(0, getCatalogTotalRows() - getCatalogVisibleRows());
    }

    private boolean isCompactLayout() {
        // Screens shorter than 300 px switch to the compact grid offset, a one-line hint and
        // stacked controls.
        return this.height < 300;
    }

    private int getHintY() {
        int gridBottom = getGridStartY() + SLOT_SIZE * 3;
        if (isCompactLayout()) {
            return gridBottom + 8;
        }
        // In the normal layout the hint sits 100 px above the panel bottom, but never closer than
        // 18 px below the grid.
        return Math.max(gridBottom + 18, getPanelBottom() - 100);
    }

    private int getSaveButtonY() {
        if (isCompactLayout()) {
            // The compact layout stacks the buttons 18 px under the one-line hint. The normal
            // layout anchors them to the panel bottom.
            return getHintY() + 18;
        }
        return getPanelBottom() - 58;
    }

    private int getStatusMessageY() {
        if (isCompactLayout()) {
            // In compact mode the status line goes 28 px under the buttons, but no lower than 14
            // px above the panel bottom.
            return Math.min(getPanelBottom() - 14, getSaveButtonY() + 28);
        }
        return getPanelBottom() - 20;
    }

    private static boolean isMouseInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: a point on the right or bottom edge is outside, so adjacent 18 px
        // slots never both claim one pixel.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static void drawSlot(GuiGraphics graphics, int x, int y, boolean highlighted) {
        // Three nested fills give a 1 px border (yellow when highlighted), a dark 1 px inner ring
        // and a lighter center.
        int borderColor = highlighted ? 0xFFFFFF55 : 0xFF8B8B8B;
        graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, borderColor);
        graphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0xFF373737);
        graphics.fill(x + 2, y + 2, x + SLOT_SIZE - 2, y + SLOT_SIZE - 2, 0xFF666666);
    }
}
