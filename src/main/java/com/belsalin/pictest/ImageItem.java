/*
 * Serializable record for one image: its id, its thumbnail and full paths, and whether it is
 * selected.
 */
package com.belsalin.pictest;

import java.io.Serializable;

public class ImageItem implements Serializable {
	
	public String imageId;
	public String thumbnailPath;			//缩略图
	public String imagePath;				//真实路径
	public boolean isSelected = false;		//选中状态
	
	
}
