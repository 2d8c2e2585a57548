/*
 * Prepares a picture for sending by writing a downscaled, EXIF-upright JPEG copy into a temp file
 * under the app's files directory. getImagePath4Send picks the size bound and JPEG quality,
 * savePictureInPath decodes with subsampling and rotation, and saveBitmap2File compresses the
 * bitmap and recycles it. When a step fails, the caller gets the original path back.
 */
package com.evmebex.android.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.evmebex.android.core.utils.FileUtils;
import com.evmebex.android.core.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	

	public static String getImagePath4Send(Context context,String sourcePath,String imageExtension,boolean isSendOriginal){
		double sourceImgSize = 0.0;
		File sourceFile = null;
		
		sourceFile = sourcePath == null ? null :new File(sourcePath);
		// A null, missing or non-file path is returned unchanged, so callers can always send
		// whatever comes back.
		if(sourceFile == null || sourceFile.exists() == false || sourceFile.isFile() == false)
		{
			return sourcePath;
		}
		// Size is measured in FileUtils' type-2 unit, the same unit as the 100 and 2048 thresholds
		// below and the GIF limit in savePictureInPath.
		sourceImgSize = FileUtils.getFileOrFilesSize(sourcePath, 2);
		File toFile = null;
		int crW = 720;
		int crH = 720;
		int quality = 70;
		// Example: an original of size 1500 gets a 1280 bound and quality 90; the same file sent
		// normally gets 720 and quality 70; a file under 100 gets 90 either way.
		if(isSendOriginal){
			crW = 1280;
			crH = 1280;
		}
		if(Double.compare(sourceImgSize, 100.0) < 0){
			quality = 90;
		}
		if(isSendOriginal && Double.compare(sourceImgSize,2048.0) < 0){
			quality = 90;
		}
		
		try {
			// A fresh temp file is created on each call, so two sends never share an output file.
			toFile = File.createTempFile("temp_image", "." + imageExtension, context.getFilesDir());
			String resultPath = ImageUtils.savePictureInPath(sourcePath, toFile, imageExtension, sourceImgSize, quality, crW,crH);
			return StringUtils.isEmptyOrNull(resultPath) ? sourcePath : resultPath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sourcePath;
	}
	
	public static String savePictureInPath(String bitpath,
			File saveLocation, String filestyle, double sourceSize, int quality,
			int maxW, int maxH) {
		
		if (StringUtils.isEmptyOrNull(bitpath) || saveLocation == null)
			return null;
		File oldfile = new File(bitpath);
		if (!oldfile.exists()) {
			return null;
		}

		boolean isGif = false;
		if (!StringUtils.isEmptyOrNull(filestyle)
				&& filestyle.equalsIgnoreCase("gif")
				&& Double.compare(sourceSize, 2048.0) <= 0) {
			isGif = true;
		}
		if (!isGif) {
			Bitmap resizeBitmap = null;
			Bitmap bm = null;
			try {
				int degree = 0;
				// 根据EXIF方向校正角度
				ExifInterface exifInterface = new ExifInterface(bitpath);

				// Only the three plain rotations are handled; mirrored or unknown orientations
				// leave degree at 0.
				switch (exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 1)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

				BitmapFactory.Options bmOpts = new BitmapFactory.Options();
				// The first pass reads only the dimensions and allocates no pixels.
				bmOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(bitpath, bmOpts);
				bmOpts.inJustDecodeBounds = false;
				int w = bmOpts.outWidth;
				int h = bmOpts.outHeight;

				// A bound of 0 or less falls back to 480.
				float hh = maxH > 0 ? maxH : 480f;
				float ww = maxW > 0 ? maxW : 480f;
				int be = 1;
				// The longer side sets the sample size: 3000x2000 with a 720 bound gives 3000/720
				// = 4.16, so be = 5, while an image already within the bound keeps 1. The decoder
				// may round be down to a power of two, so the output can still exceed the bound.
				if (w >= h && w > ww) {
					be = (int) (bmOpts.outWidth / ww) + 1;
				} else if (w < h && h > hh) {
					be = (int) (bmOpts.outHeight / hh) + 1;
				}
				if (be <= 0) {
					be = 1;
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(degree); /* 按角度旋转 */
				bmOpts.inSampleSize = be;
				bmOpts.inPurgeable = true;
				bmOpts.inInputShareable = true;

				BitmapFactory.Options options = bmOpts;
				bm = BitmapFactory.decodeFile(bitpath, options);
				// An unrotated bitmap is saved directly; otherwise a rotated, filtered copy is
				// made and saved.
				if (degree == 0) {
					return saveBitmap2File(bm, saveLocation, quality) ? saveLocation
							.getAbsolutePath() : null;
				} else {
					resizeBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), matrix, true);
					return saveBitmap2File(resizeBitmap, saveLocation, quality) ? saveLocation
							.getAbsolutePath() : null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// saveBitmap2File has usually recycled the saved bitmap already, hence the
				// isRecycled checks; bm still has to be freed when only the rotated copy was
				// written.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
					resizeBitmap.recycle();
				}
				System.gc(); // 提醒系统及时回收
			}

		} else {
			return bitpath;
		}
		// Reached only when EXIF reading, decoding or rotation threw.
		return null;
	}
	
	private static boolean saveBitmap2File(Bitmap bitmap, File target,
			int qualityparam) {
		boolean result = false;
		if (bitmap == null || bitmap.isRecycled() || target == null)
			return false;
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(
					new FileOutputStream(target));
			// Always JPEG, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, qualityparam, out);
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			// The caller's bitmap is recycled here, so it must not be used after this call.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
