package com.hw.cookie.ebookreader.model;

/** The shared resources of the reading engine; the application creates it once at start. */
public class ResourceManager {
}
