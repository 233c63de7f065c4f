package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 替身：Mojang 的 LogUtils，按调用者的类取得 SLF4J 日志器。 */
public final class LogUtils {
    private LogUtils() {
    }

    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
