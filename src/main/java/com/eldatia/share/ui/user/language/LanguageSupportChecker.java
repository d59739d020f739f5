/*
 * Narrows LanguageSelector's catalogue to the languages the device seems able to draw. It renders
 * each entry's two sample strings into bitmaps of equal size and keeps the entry only when the
 * pixels differ. getSupportedLanguages builds the filtered list on its first call and caches it.
 * indexOfCode searches that cached list, so getSupportedLanguages must be called first.
 */
package com.eldatia.share.ui.user.language;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public final class LanguageSupportChecker {
    private List < LanguageSelector.LanguageItem > languages;

    public final int indexOfCode(String code) {
        for (int i = 0; i < this.languages.size(); i++) {
            if (this.languages.get(i).code.equals(code)) {
                return i;
            }
        }
        return -1;
    }

    public final List < LanguageSelector.LanguageItem > getSupportedLanguages() {
        if (this.languages == null) {
            int size = LanguageSelector.languages.size();
            this.languages = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                boolean rendersDistinct;
                LanguageSelector.LanguageItem languageItem = LanguageSelector.languages.get(i);
                String sampleA = languageItem.sampleA;
                String sampleB = languageItem.sampleB;
                Paint paint = new Paint();
                // measureText returns a float that is truncated here. The smaller width becomes
                // both sides of square bitmaps, so widths 120.7 and 95.2 give a 95×95 square.
                int widthA = (int) paint.measureText(sampleA);
                int widthB = (int) paint.measureText(sampleB);
                int side = widthA <= widthB ? widthA : widthB;
                // A language counts as supported only if its two samples render to different bitmaps.
                if (side > 0) {
                    Bitmap bitmapA = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    Bitmap bitmapB = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    Canvas canvasA = new Canvas(bitmapA);
                    Canvas canvasB = new Canvas(bitmapB);
                    canvasA.drawColor(Color.GRAY);
                    canvasB.drawColor(Color.GRAY);
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.RED);
                    textPaint.setStrokeWidth(1.0f);
                    // Red text is drawn from x = 0 on a grey fill, with the baseline at half the
                    // height. Only the part that falls inside the square is compared.
                    int baseline = side / 2;
                    canvasA.drawText(sampleA, 0.0f, (float) baseline, textPaint);
                    canvasB.drawText(sampleB, 0.0f, (float) baseline, textPaint);
                    if (!bitmapA.sameAs(bitmapB)) {
                        rendersDistinct = true;
                    } else {
                        rendersDistinct = false;
                    }
                } else {
                    // A zero width means neither sample produced measurable text, so the entry is
                    // dropped without drawing. A bitmap of size zero could not be created anyway.
                    rendersDistinct = false;
                }
                if (rendersDistinct) {
                    this.languages.add(languageItem);
                }
            }
        }
        return this.languages;
    }
}
