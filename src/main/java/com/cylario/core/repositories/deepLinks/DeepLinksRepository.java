package com.cylario.core.repositories.deepLinks;

import androidx.annotation.Nullable;

/**
 * Holds the deep link waiting to be opened. Declared in Java so that callers may use both
 * {@code item} and {@code getItem()}/{@code setItem()}.
 */
public interface DeepLinksRepository {
    @Nullable
    DeepLinkEntity getItem();

    void setItem(@Nullable DeepLinkEntity item);
}
