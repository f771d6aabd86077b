package com.hw.cookie.ebookreader.model;

/** The reading engine's shared resources; the application creates it once at start. */
public class ResourceManager {
}
