package com.moengage.config;

/**
 * Stand-in for MoEngage's ConfigurationProvider, handed to PushMessageListener.onCreateNotification.
 * The stand-in has no settings to provide.
 */
public class ConfigurationProvider {
}
