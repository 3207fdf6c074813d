package com.obvenix.cbxlib.ad;

import android.support.v4.content.FileProvider;

/** The library's own FileProvider (authority <package>.android.fileprovider, paths in xml/cbx_file_paths). */
public class CBXFileProvider extends FileProvider {
}
