// Stand-in for the ByteDance downloader's task info class (com.ss.android.socialbase.downloader.f.c).
package com.ss.android.socialbase.downloader.f;

public class c {
}
