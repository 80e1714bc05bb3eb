package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Makes the shadow of an image: its alpha, box-blurred over <code>size</code> pixels and moved
 * down-right by half of that, in the shadow colour and opacity. The shadow has the size of the
 * image, which must leave <code>size</code> free pixels at the right and bottom.
 */
public class ShadowBlur {

  protected int fSize;
  protected float fOpacity;
  protected Color fColor;

  public ShadowBlur(int size, float opacity, Color color) {
    fSize = size;
    fOpacity = opacity;
    fColor = color;
  }

  public BufferedImage createShadow(BufferedImage src) {
    // k = size + 1 is the box width. Each pixel averages the k by k square up and left of it,
    // which moves the shadow down-right; for size 5 that is 36 pixels.
    int w = src.getWidth(), h = src.getHeight(), k = fSize + 1;
    // Only the colour's RGB is kept. Its alpha gives way to the blurred alpha.
    int rgb = fColor.getRGB() & 0xFFFFFF;
    BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int sum = 0;
        for (int dy = 0; dy < k; dy++) {
          for (int dx = 0; dx < k; dx++) {
            int sx = x - dx, sy = y - dy;
            // Pixels beyond the top and left edges count as transparent, so the shadow fades
            // there.
            if (sx >= 0 && sy >= 0) {
              sum += src.getRGB(sx, sy) >>> 24;
            }
          }
        }
        // Divides by the full box even at edges. The sum is at most 255 * k * k, so a stays within
        // 0 to 255 for opacity up to 1.
        int a = (int) (sum * fOpacity / (k * k));
        dst.setRGB(x, y, (a << 24) | rgb);
      }
    }
    return dst;
  }
}
