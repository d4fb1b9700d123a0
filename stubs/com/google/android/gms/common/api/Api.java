package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: a token handed to GoogleApiClient.Builder.addApi.
 */
public final class Api {
}
