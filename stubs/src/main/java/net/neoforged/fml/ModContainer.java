package net.neoforged.fml;

/** 替身：NeoForge 为每个模组建立的容器，加载器把它交给要它的模组构造器。 */
public class ModContainer {
}
