package com.misano.circle.V500;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * A picture effect: a colour matrix applied to every pixel. Each effect is its own subclass,
 * named after its type, so screens can tell filters apart by class.
 */
public class ImageFilter {
	private final ColorMatrix matrix;

	public ImageFilter(ColorMatrix matrix) {
		this.matrix = matrix;
	}

	public ColorMatrix getColorMatrix() {
		return matrix;
	}

	/**
	 * Returns a new ARGB_8888 bitmap: every pixel of the source run through the matrix (the same
	 * sums as ColorMatrixColorFilter, clamped to 0..255). The source is kept.
	 */
	public Bitmap apply(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] m = matrix.getArray();
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			float a = Color.alpha(c), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			pixels[i] = Color.argb(
					clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
					clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
					clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
					clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
	}

	private static ColorMatrix scale(float r, float g, float b) {
		ColorMatrix m = new ColorMatrix();
		m.setScale(r, g, b, 1f);
		return m;
	}

	private static ColorMatrix saturation(float s) {
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(s);
		return m;
	}

	/** 自由: stronger colours. */
	public static class SaturationFilter extends ImageFilter {
		public SaturationFilter() {
			super(saturation(1.6f));
		}
	}

	/** 回忆: brownish old photo. */
	public static class SepiaFilter extends ImageFilter {
		public SepiaFilter() {
			super(new ColorMatrix(new float[] {
					0.393f, 0.769f, 0.189f, 0, 0,
					0.349f, 0.686f, 0.168f, 0, 0,
					0.272f, 0.534f, 0.131f, 0, 0,
					0, 0, 0, 1, 0 }));
		}
	}

	/** 日落大道: warm light, more red, less blue. */
	public static class WarmFilter extends ImageFilter {
		public WarmFilter() {
			super(scale(1.2f, 1.05f, 0.8f));
		}
	}

	/** 黑白故事: black and white. */
	public static class GrayscaleFilter extends ImageFilter {
		public GrayscaleFilter() {
			super(saturation(0f));
		}
	}

	/** 罗曼蒂克: a pink tint. */
	public static class PinkFilter extends ImageFilter {
		public PinkFilter() {
			super(scale(1.15f, 0.9f, 1.05f));
		}
	}

	/** 不羁: higher contrast around mid grey. */
	public static class ContrastFilter extends ImageFilter {
		public ContrastFilter() {
			super(new ColorMatrix(new float[] {
					1.5f, 0, 0, 0, -64,
					0, 1.5f, 0, 0, -64,
					0, 0, 1.5f, 0, -64,
					0, 0, 0, 1, 0 }));
		}
	}

	/** 暗里着迷: darker. */
	public static class DimFilter extends ImageFilter {
		public DimFilter() {
			super(scale(0.65f, 0.65f, 0.65f));
		}
	}
}
