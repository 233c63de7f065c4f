package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * 替身：Minecraft 客户端的启动类。像 NeoForge 的加载器一样找到并构造模组，启动同一进程中的集成服务器，
 * 然后从标准输入每行读一条命令，代替键盘、鼠标和屏幕；每条命令之后运行一次客户端 tick 和服务器排队的任务。
 *
 * <p>选项：--world 世界文件夹（run/world）、--permission 玩家权限等级（4）、--width 与 --height 界面缩放后的尺寸（427 与 240）。</p>
 */
public final class Main {
    /**
     * Only finds a modId written as the first key straight after [[mods]], whereas NeoForge parses
     * the TOML fully, so key order there does not matter.
     */
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]]\\s+modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static Minecraft minecraft;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            run(line);
        }
    }

    public static void start(String... args) throws Exception {
        // 游戏的日志显示 INFO 及以上；mvn -q 会把同一进程里的 SLF4J 调到只显示错误。
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Map<String, String> options = new HashMap<>(Map.of("--world", "run/world", "--permission", "4", "--width", "427", "--height", "240"));
        for (int index = 0; index + 1 < args.length; index += 2) {
            options.put(args[index], args[index + 1]);
        }
        MinecraftServer server = new MinecraftServer(Path.of(options.get("--world")), Integer.parseInt(options.get("--permission")));
        minecraft = new Minecraft(server, Integer.parseInt(options.get("--width")), Integer.parseInt(options.get("--height")));
        KEY_MAPPINGS.clear();

        // 像加载器一样读取类路径上每个目录里的 META-INF/neoforge.mods.toml，只构造其中声明的模组。
        ClassLoader loader = Main.class.getClassLoader();
        List<String> modIds = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path tomlPath = Path.of(toml.toURI());
            Matcher matcher = MOD_ID.matcher(Files.readString(tomlPath));
            while (matcher.find()) {
                modIds.add(matcher.group(1));
                loadMod(matcher.group(1), tomlPath.getParent().getParent(), loader);
            }
        }
        Language.load(modIds, loader);
    }

    /** 构造该目录中属于这个模组、会在客户端运行的每个 @Mod 类，再向模组总线发布注册事件。 */
    private static void loadMod(String modId, Path root, ClassLoader loader) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        List<String> classNames;
        try (Stream<Path> files = Files.walk(root)) {
            classNames = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                    .toList();
        }
        for (String className : classNames) {
            Class<?> modClass = Class.forName(className, false, loader);
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                // 构造时才初始化模组类。
                Constructor<?> constructor = modClass.getConstructors()[0];
                constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                        .map(type -> type == IEventBus.class ? modBus : type == Dist.class ? Dist.CLIENT : container)
                        .toArray());
            }
        }
        modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** 执行一条命令：key、click、drag、scroll、type 或 screen，然后运行一次 tick。 */
    public static void run(String line) {
        String[] words = line.trim().split("\\s+");
        Screen screen = minecraft.screen;
        if (words[0].equals("key")) {
            int key = words[1].equals("escape") ? InputConstants.KEY_ESCAPE : Character.toUpperCase(words[1].charAt(0));
            if (screen != null) {
                screen.keyPressed(key, 0, 0);
            } else {
                KEY_MAPPINGS.forEach(keyMapping -> keyMapping.click(key));
            }
        } else if (!words[0].isEmpty() && screen == null) {
            System.out.println("no screen open");
        } else if (words[0].equals("screen")) {
            int mouseX = words.length > 2 ? Integer.parseInt(words[1]) : -1;
            int mouseY = words.length > 2 ? Integer.parseInt(words[2]) : -1;
            screen.render(new GuiGraphics(), mouseX, mouseY, 0.0F);
        } else if (words[0].equals("click")) {
            int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
            screen.mouseClicked(number(words, 1), number(words, 2), button);
            release(number(words, 1), number(words, 2), button);
        } else if (words[0].equals("drag")) {
            screen.mouseClicked(number(words, 1), number(words, 2), 0);
            screen.mouseDragged(number(words, 3), number(words, 4), 0, number(words, 3) - number(words, 1), number(words, 4) - number(words, 2));
            release(number(words, 3), number(words, 4), 0);
        } else if (words[0].equals("scroll")) {
            screen.mouseScrolled(number(words, 1), number(words, 2), 0.0, number(words, 3));
        } else if (words[0].equals("type")) {
            line.stripLeading().substring(4).strip().chars().forEach(character -> screen.charTyped((char) character, 0));
        } else if (!words[0].isEmpty()) {
            System.out.println("unknown command: " + line);
        }
        tick();
    }

    /** 客户端 tick：游戏总线上的 ClientTickEvent.Post 和界面的 tick，然后是服务器排队的任务。 */
    public static void tick() {
        // No ClientTickEvent.Pre is posted, and Post fires before the screen ticks, whereas
        // NeoForge posts Pre first and Post after the whole client tick, screen tick included.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (minecraft.screen != null) {
            minecraft.screen.tick();
        }
        // Queued server tasks run here on the calling thread, whereas Minecraft's integrated
        // server runs them on its own thread.
        minecraft.getSingleplayerServer().runAllTasks();
    }

    private static double number(String[] words, int index) {
        return Double.parseDouble(words[index]);
    }

    /** 按下的按钮可能已经关掉了界面，松开只交给当时打开的界面。 */
    private static void release(double mouseX, double mouseY, int button) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseReleased(mouseX, mouseY, button);
        }
    }
}
