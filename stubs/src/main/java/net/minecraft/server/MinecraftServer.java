package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelResource;

/** 替身：Minecraft 的集成服务器：一个世界文件夹、它的数据包仓库、唯一的玩家，以及主线程的任务队列。 */
public class MinecraftServer implements Executor {
    private final Path worldFolder;
    private final PackRepository packRepository;
    private final ServerPlayer player;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(Path worldFolder, int permissionLevel) {
        this.worldFolder = worldFolder;
        this.packRepository = new PackRepository(getWorldPath(LevelResource.DATAPACK_DIR));
        this.player = new ServerPlayer(this, permissionLevel);
    }

    public Path getWorldPath(LevelResource resource) {
        return this.worldFolder.resolve(resource.id());
    }

    public PackRepository getPackRepository() {
        return this.packRepository;
    }

    public ServerPlayer getPlayer() {
        return this.player;
    }

    /** 选中这些数据包并重新加载。 */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        // Completes at once after changing the selection, whereas Minecraft's reload rebuilds
        // data-pack content asynchronously before its future completes.
        this.packRepository.setSelected(selectedIds);
        return CompletableFuture.completedFuture(null);
    }

    /** 任务排到服务器下一轮循环执行。 */
    @Override
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task = this.tasks.poll(); task != null; task = this.tasks.poll()) {
            task.run();
        }
    }
}
