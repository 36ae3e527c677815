package com.cylario.core.repositories.profile;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.cylario.core.repositories.profile.models.AccountEntity;
import com.cylario.core.repositories.profile.models.LoginSource;
import com.cylario.core.repositories.profile.models.TokenEntity;

import io.reactivex.Completable;

/**
 * The signed-in fan. Declared in Java so that callers may use both {@code account} and
 * {@code getAccount()}, {@code isLoggedIn} and {@code isLoggedIn()}.
 */
public interface ProfileRepository {
    boolean isLoggedIn();

    LiveData<AccountEntity> getAccount();

    /** Adds the fan's token to a link of the club's own sites. */
    String formatUrl(String url);

    String getLoginUrl(@Nullable String state, LoginSource source);

    String getRegistrationUrl(@Nullable String state, LoginSource source);

    /** The address the sign-in page sends the fan back to. */
    String getRedirectUrl();

    Completable login(TokenEntity token);

    Completable logout();

    Completable updateToken();
}
