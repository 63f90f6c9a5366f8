/*
 * Plain holder for one image folder: its name, its image count and its image list.
 */
package com.belsalin.pictest;

import java.util.List;

/*
 * 封装了图片的路径和该文件夹下是否被选择
 */
public class ImageBucket {
	
	public int count = 0;					//该文件下图片的个数
	public String bucketName;				//文件的名字
	public List<ImageItem> imageList;		//每个文件下图片的路径
	
	
}
