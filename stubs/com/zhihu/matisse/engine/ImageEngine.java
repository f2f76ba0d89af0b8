// Stand-in for Matisse's ImageEngine: the platform picker draws its own thumbnails, so no loading method is needed.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
