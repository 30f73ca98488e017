/*
 * Builds the cache name from UrlUtil's MD5 plus the part of the last path segment from its final
 * dot. A segment "clip.mp4" adds ".mp4", and a segment without a dot adds nothing.
 */
package com.elrovel.sdk.utils;

import android.net.Uri;

/**
 * Names a cached file by the MD5 of its URL, keeping the extension of the URL's last path segment.
 */
public class DefaultFileNameGenerator {

    public String generate(String url) {
        String name = UrlUtil.encodeFileName(url);
        String segment = Uri.parse(url).getLastPathSegment();
        int dot = segment == null ? -1 : segment.lastIndexOf('.');
        return dot < 0 ? name : name + segment.substring(dot);
    }
}
