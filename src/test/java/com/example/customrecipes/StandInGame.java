package com.example.customrecipes;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

/** 测试辅助：向 stubs/ 的替身客户端输入命令，并收集期间打印的画面和聊天行。 */
final class StandInGame {
    private StandInGame() {
    }

    static String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                Main.run(command);
            }
        });
    }

    static String capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Auto-flush and UTF-8 ensure the Chinese chat text reads back intact.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps a failing command from leaving later tests printing into
            // a discarded buffer.
            System.setOut(original);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
