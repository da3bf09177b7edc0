/*
 * FileProvider subclass that declares no members, so it keeps the support-library behavior
 * unchanged.
 */
package com.example.updatelib;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
