/*
 * Loads bitmaps from the app's assets or from a file path, writes bitmaps out as PNG, and draws
 * onto the canvas given at construction. Failed loads return null rather than throwing.
 * CreateImageFromFile and CreateScaledImage print the stack trace, while CreateImage and
 * CreateImagePath fail silently. The plain loaders request RGB_565 decoding, and the scaler
 * decodes with default options. Callers get null to check, and DrawImage skips null bitmaps and
 * does nothing without a canvas.
 */
package com.evrilio.strikers_gg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageManager {

	private Context mContext = null;
	private Canvas mCanvas = null;

	public ImageManager(Context mContext, Canvas mCanvas) {

		this.mContext = mContext;
		this.mCanvas = mCanvas;

	}

	//
	// Load image from a file

	Bitmap CreateImageFromFile(String fileName) {

		Bitmap tmpBitmap = null;
		BitmapFactory.Options options;
		BufferedInputStream bis=null;

		try {

			File file= new File(fileName);
			bis= new BufferedInputStream(new FileInputStream(file));

			options = new BitmapFactory.Options();
			// Asks for RGB_565, which uses two bytes per pixel and has no alpha channel, half the
			// memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			tmpBitmap = BitmapFactory.decodeStream(bis, null, options);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (bis!=null) {
				try {
					bis.close();
				} catch (IOException e) {

					e.printStackTrace();

				}
			}

		}

		return tmpBitmap;

	}

	Bitmap CreateImage(String strName) {

		Bitmap tmpBitmap = null;
		AssetManager myAssetManager = mContext.getResources().getAssets();
		BitmapFactory.Options options;

		try {

			// Assets are looked up as imgs/<name>.png, so the name is passed without a folder or
			// extension; for example, title opens imgs/title.png.
			InputStream isin = myAssetManager.open("imgs/" + strName
					+ ".png", AssetManager.ACCESS_BUFFER);

			options = new BitmapFactory.Options(); 
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			tmpBitmap = BitmapFactory.decodeStream(isin, null, options);
			isin.close();

		} catch (Exception e) {

		}

		return tmpBitmap;

	}

	Bitmap CreateImagePath(String strPath, String strName) {

		Bitmap tmpBitmap = null;
		AssetManager myAssetManager = mContext.getResources().getAssets();
		BitmapFactory.Options options;

		try {

			// Same as CreateImage, but the caller gives the asset folder; bg and sky open
			// bg/sky.png.
			InputStream isin = myAssetManager.open(strPath + "/" + strName
					+ ".png", AssetManager.ACCESS_BUFFER);
			options = new BitmapFactory.Options(); 
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			tmpBitmap = BitmapFactory.decodeStream(isin, null, options);
			isin.close();

		} catch (Exception e) {

		}

		return tmpBitmap;

	}

	void SaveBitmap(Bitmap bmp, String strPath, String strFileName) {
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The two parts are joined with no separator, so strPath must end in a slash.
		file = new File(strPath + strFileName);
		OutputStream out = null;

		try {

			file.createNewFile();
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 is ignored.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (out != null) {
				try {

					out.close();

				} catch (IOException e) {

					e.printStackTrace();

				}
			}

		}
	}

	Bitmap CreateScaledImage(String strName, float fScaleX, float fScaleY) {

		Bitmap Img, retImg = null;
		AssetManager myAssetManager = mContext.getResources().getAssets();
		int w, h;

		try {

			InputStream isin = myAssetManager.open("imgs/" + strName
					+ ".png", AssetManager.ACCESS_BUFFER);

			Img = BitmapFactory.decodeStream(isin);
			isin.close();

			// Sizes are truncated: a 200x100 image scaled by 1.5 and 0.5 becomes 300x50.
			w = (int) (Img.getWidth() * fScaleX);
			h = (int) (Img.getHeight() * fScaleY);
			retImg = Bitmap.createScaledBitmap(Img, w, h, true);
			// At its own size the same bitmap comes back, and that one stays.
			if (retImg != Img) Img.recycle();

		} catch (Exception e) {

			// If the asset is missing or decoding returns null, the exception lands here and the
			// method returns null.
			e.printStackTrace();

		}

		return retImg;

	}

	void DrawImage(Bitmap img, int destx, int desty) {

		if (mCanvas == null)
			return;

		if (img != null) {
			mCanvas.drawBitmap(img, destx, desty, null);
		}

	}

}
