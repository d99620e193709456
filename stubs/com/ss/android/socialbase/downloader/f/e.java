// Stand-in for the ByteDance downloader's HTTP header pair (com.ss.android.socialbase.downloader.f.e).
package com.ss.android.socialbase.downloader.f;

public class e {
}
