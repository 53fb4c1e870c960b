package com.myapp.Polka.Dot.Wallpaper;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass of FileProvider.
 */

public class FileProviderWrapper extends FileProvider { }
