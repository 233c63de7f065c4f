package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 替身：Minecraft 的 ByteBufCodecs：带长度前缀的 UTF-8 字符串和列表，超过上限的一律拒绝。 */
public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buffer, text) -> {
            checkSize(text.length(), maxLength);
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // Lengths go out as fixed four-byte ints here, whereas Minecraft writes them as
            // VarInts and fails with encoder or decoder exceptions rather than
            // IllegalArgumentException.
            buffer.writeInt(bytes.length);
            buffer.writeBytes(bytes);
        }, buffer -> {
            // UTF-8 中一个字符最多占三个字节。
            String text = buffer.readCharSequence(checkSize(buffer.readInt(), maxLength * 3), StandardCharsets.UTF_8).toString();
            checkSize(text.length(), maxLength);
            return text;
        });
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buffer, values) -> {
            buffer.writeInt(checkSize(values.size(), maxSize));
            values.forEach(value -> codec.encode(buffer, value));
        }, buffer -> {
            int size = checkSize(buffer.readInt(), maxSize);
            List<V> values = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
                values.add(codec.decode(buffer));
            }
            return values;
        });
    }

    private static int checkSize(int size, int maxSize) {
        if (size > maxSize) {
            throw new IllegalArgumentException("Size " + size + " is larger than the maximum " + maxSize);
        }
        return size;
    }
}
