package com.QuadeMex.PhotoEditor.application;

import com.miribex.bestsquare.application.BeSquareApplication;

/**
 * The app's Application. BeSquareApplication.onCreate sets the inherited memory flags
 * isLowMemoryDevice and islargeMemoryDevice from the device's memory class, which
 * SysConfig.getImageQuality reads, and the static context that bestsquare uses.
 */
public class VideoCreatorApplication extends BeSquareApplication {
}
