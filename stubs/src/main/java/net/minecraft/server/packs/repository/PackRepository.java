package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/** 替身：Minecraft 的数据包仓库：内置的 vanilla，以及 datapacks 下每个带 pack.mcmeta 的文件夹 file/&lt;文件夹&gt;。 */
public class PackRepository {
    private final Path datapackFolder;
    private List<String> availableIds = List.of("vanilla");
    private List<String> selectedIds = List.of("vanilla");

    public PackRepository(Path datapackFolder) {
        this.datapackFolder = datapackFolder;
    }

    public void reload() {
        List<String> ids = new ArrayList<>(List.of("vanilla"));
        if (Files.isDirectory(this.datapackFolder)) {
            try (Stream<Path> folders = Files.list(this.datapackFolder)) {
                // Only folders count here, whereas Minecraft also lists zip archives in the
                // datapacks folder and offers built-in feature packs beside vanilla.
                folders.filter(folder -> Files.isRegularFile(folder.resolve("pack.mcmeta")))
                        .sorted()
                        .forEach(folder -> ids.add("file/" + folder.getFileName()));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        this.availableIds = ids;
        setSelected(this.selectedIds);
    }

    public Collection<String> getAvailableIds() {
        return this.availableIds;
    }

    public Collection<String> getSelectedIds() {
        return this.selectedIds;
    }

    /** 只选中仓库里有的数据包。 */
    public void setSelected(Collection<String> ids) {
        this.selectedIds = ids.stream().filter(this.availableIds::contains).toList();
    }
}
