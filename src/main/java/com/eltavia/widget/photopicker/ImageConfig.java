package com.eltavia.widget.photopicker;

import java.io.Serializable;

/**
 * 图片配置，作为Intent的extra传递
 */
public class ImageConfig implements Serializable {
}
