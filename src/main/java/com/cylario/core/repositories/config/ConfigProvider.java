package com.cylario.core.repositories.config;

/**
 * Serves the last remote config loaded. Declared in Java so that callers may read it as
 * {@code config} or {@code getConfig()}.
 */
public interface ConfigProvider {
    ConfigEntity getConfig();
}
