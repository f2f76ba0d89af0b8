// Stand-in for Matisse's GlideEngine: selects Glide as thumbnail loader; unused by the platform picker.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
