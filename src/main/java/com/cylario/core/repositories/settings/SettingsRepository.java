package com.cylario.core.repositories.settings;

/**
 * The app's language ("en" or "it"). Declared in Java so that callers may read it as
 * {@code currentLanguage} or {@code getCurrentLanguage()}.
 */
public interface SettingsRepository {
    String getCurrentLanguage();

    void setCurrentLanguage(String language);

    /** Takes the device's language as the app's on the first start, when the app supports it. */
    void setupLanguage();
}
