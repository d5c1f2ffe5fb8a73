package es.britevel.tvdede.util;

import androidx.palette.graphics.Palette;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.PaletteColors;

public class PaletteExtractor {

    // Dark vibrant for the status bar (actions), vibrant for the toolbar; the app colour when missing
    public static PaletteColors extractColors(Palette palette) {
        int fallback = App.getContext().getResources().getColor(R.color.primary_color);
        return new PaletteColors(palette.getDarkVibrantColor(fallback), palette.getVibrantColor(fallback));
    }
}
