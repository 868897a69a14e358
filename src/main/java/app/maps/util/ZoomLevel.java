/*
 * Keeps reference tables, one per map type, giving for each integer zoom the latitude and
 * longitude span visible in a fixed reference view size. MapBounds uses them to find a zoom that
 * fits a box. levelsFor fills the lists lazily on first use, and they are shared after that;
 * forZoom looks up a level by zoom. Each list runs in ascending zoom, with spans shrinking as zoom
 * rises, which the early exit in MapBounds.calcZoomLevel relies on.
 */
package app.maps.util;

import com.dalterex.app.core.libs.maps.modle.MapType;

import java.util.ArrayList;

public class ZoomLevel {
    /**
     * Static and mutable: filled by initLevels through levelsFor, and anything added to these
     * lists changes every later lookup.
     */
    public static final ArrayList<ZoomLevel> GOOGLE_LEVELS = new ArrayList<>();
    public static final ArrayList<ZoomLevel> BAIDU_LEVELS = new ArrayList<>();

    public final float zoom;
    /**
     * The reference view size, in pixels, that this level's degree spans apply to: Google levels
     * use 720x1134 and Baidu levels 1080x1012.
     */
    public final int mapWidth;
    public final int mapHeight;
    public final double metersPerTile;
    public final double metersPerTileY;
    public final double degreesPerPixel;  //mapHeight 范围对应的纬度跨度, 单位 (°)
    public final double degreesPerPixelY; //mapWidth 范围对应的经度跨度, 单位 (°)

    /**
     * Arguments follow the field order, so the latitude span (degreesPerPixel) comes before the
     * longitude span (degreesPerPixelY).
     */
    public ZoomLevel(float zoom, int mapWidth, int mapHeight, double metersPerTile, double metersPerTileY,
                     double degreesPerPixel, double degreesPerPixelY) {
        this.zoom = zoom;
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;
        this.metersPerTile = metersPerTile;
        this.metersPerTileY = metersPerTileY;
        this.degreesPerPixel = degreesPerPixel;
        this.degreesPerPixelY = degreesPerPixelY;
    }
    
    /**
     * For Google, zoom 12.3 returns level 13, zoom 1 returns level 2 and zoom 20 returns level 18;
     * for Baidu, zoom 3 returns level 4.
     */
    public static ZoomLevel forZoom(MapType mapType, float zoom) {
        ArrayList<ZoomLevel> levels = levelsFor(mapType);
        for (ZoomLevel level : levels) {
            // Returns the first level at or above the given zoom; a zoom past the top level gets
            // the top level.
            if (level.zoom >= zoom) {
                return level;
            }
        }

        return levels.get(levels.size() - 1);
    }

    public static ArrayList<ZoomLevel> levelsFor(MapType mapType) {
        // Only the Google list is checked, but initLevels fills both lists together, so the first
        // call for either type initialises both.
        if (GOOGLE_LEVELS.isEmpty()) {
            initLevels();
        }
        
        // Any map type other than GOOGLE, null included, gets the Baidu table.
        if (mapType == MapType.GOOGLE) {
            return GOOGLE_LEVELS;
        } else {
            return BAIDU_LEVELS;
        }
    }
    
    /**
     * Appends to the lists each time it runs; levelsFor calls it only while the Google list is
     * empty. Rows must stay in ascending zoom, because forZoom returns the first row at or above
     * the requested zoom.
     */
    public static void initLevels() {
        // The columns are zoom, reference width, reference height, metersPerTile, metersPerTileY,
        // latitude span over the height, and longitude span over the width.
        GOOGLE_LEVELS.add(new ZoomLevel( 2, 720, 1134, 6296761     ,29150177     ,162.078728, 196.62759  ));
        GOOGLE_LEVELS.add(new ZoomLevel( 3, 720, 1134, 4897547     ,9864947      ,124.738328, 107.974157 ));
        GOOGLE_LEVELS.add(new ZoomLevel( 4, 720, 1134, 3208302     ,5347525      , 82.581742, 36.070824  ));
        GOOGLE_LEVELS.add(new ZoomLevel( 5, 720, 1134, 1720291     ,2734141      , 44.280316, 18.442685  ));
        GOOGLE_LEVELS.add(new ZoomLevel( 6, 720, 1134, 875402      ,1374937      , 16.626854,  8.996066  ));
        GOOGLE_LEVELS.add(new ZoomLevel( 7, 720, 1134, 439631      ,688462       ,  7.304640 ,  4.468298 ));
        GOOGLE_LEVELS.add(new ZoomLevel( 8, 720, 1134, 220058      ,344356       ,  3.442882 ,  2.230659 ));
        GOOGLE_LEVELS.add(new ZoomLevel( 9, 720, 1134, 110059      ,172193       ,  1.674180 ,  1.114822 ));
        GOOGLE_LEVELS.add(new ZoomLevel(10, 720, 1134,  55033      ,86099        ,   0.820430,  0.557346 ));
        GOOGLE_LEVELS.add(new ZoomLevel(11, 720, 1134,  27517      ,43050        ,   0.408880,  0.278683 ));
        GOOGLE_LEVELS.add(new ZoomLevel(12, 720, 1134,  13578      ,21525        ,   0.201421,  0.139341 ));
        GOOGLE_LEVELS.add(new ZoomLevel(13, 720, 1134,   6879      ,10762        ,   0.101953,  0.069672 ));
        GOOGLE_LEVELS.add(new ZoomLevel(14, 720, 1134,   3440      , 5381        ,   0.050976,  0.034844 ));
        GOOGLE_LEVELS.add(new ZoomLevel(15, 720, 1134,   1720      , 2691        ,   0.025470,  0.017423 ));
        GOOGLE_LEVELS.add(new ZoomLevel(16, 720, 1134,    860      , 1345        ,   0.016803,  0.008706 ));
        GOOGLE_LEVELS.add(new ZoomLevel(17, 720, 1134,    430      ,  673        ,   0.006369,  0.004368 ));
        GOOGLE_LEVELS.add(new ZoomLevel(18, 720, 1134,    215      ,  336        ,   0.003185,  0.002184 ));

        // Baidu rows run from zoom 4 to 19, against 2 to 18 for Google, so forZoom and
        // calcZoomLevel clamp to a different range for each type.
        BAIDU_LEVELS.add(new ZoomLevel(4,   1080, 1012, 5368946.18607386,    10230033.157814404,  92.00097129794096, 117.3249158504323 ));
        BAIDU_LEVELS.add(new ZoomLevel(5,   1080, 1012, 4492715.474817472,   5526260.591627096,   49.69888801711918, 58.66245793899219 ));
        BAIDU_LEVELS.add(new ZoomLevel(6,   1080, 1012, 2674223.4186344696,  2819922.3163014194,  25.36018115437311, 29.331228969312434  ));
        BAIDU_LEVELS.add(new ZoomLevel(7,   1080, 1012, 1428755.4137467274,  1417220.3633440202,  12.745366268979108, 14.66561897133927 ));
        BAIDU_LEVELS.add(new ZoomLevel(8,   1080, 1012, 734722.7221254617,   709520.8848919851,   6.380885774125925, 7.332804994142094 ));
        BAIDU_LEVELS.add(new ZoomLevel(9,   1080, 1012, 372091.453178902,    354874.57708712394,  3.1914652548334033, 3.666406988598581));
        BAIDU_LEVELS.add(new ZoomLevel(10,  1080, 1012, 187181.56432695215,  177451.56270317128,  1.5958609980790577, 1.8331990027717353));
        BAIDU_LEVELS.add(new ZoomLevel(11,  1080, 1012, 93869.23391607258,   88728.49646123032,   0.797946546672069 , 0.9166039929134229 ));
        BAIDU_LEVELS.add(new ZoomLevel(12,  1080, 1012, 47002.90335404894,   44364.00865085466,   0.39897527933072396, 0.4582975049291491 ));
        BAIDU_LEVELS.add(new ZoomLevel(13,  1080, 1012, 23518.542066164042,  22182.031529911466,  0.19948789651241938, 0.22914875246458166));
        BAIDU_LEVELS.add(new ZoomLevel(14,  1080, 1012, 11763.993261242418,  11091.483590013251,  0.09974814941531918 , 0.11457886775984605));
        BAIDU_LEVELS.add(new ZoomLevel(15,  1080, 1012, 4159.642778921842,   3922.6659973959763,  0.035269052716458305, 0.0405045954315284  ));
        BAIDU_LEVELS.add(new ZoomLevel(16,  1080, 1012, 2942.9491924955078,  2772.8711697115177,  0.024937039802875205, 0.028646962703732015  ));
        BAIDU_LEVELS.add(new ZoomLevel(17,  1080, 1012, 1470.618443593591,   1385.5075484403887,  0.012468519962666846, 0.014318989824317896 ));
        BAIDU_LEVELS.add(new ZoomLevel(18,  1080, 1012, 736.2484157223294,   694.1458035761315,   0.00623426017951445, 0.007159494912158948  ));
        BAIDU_LEVELS.add(new ZoomLevel(19,  1080, 1012, 367.20571987310615,  348.0009039066289,   0.0031213028602365966, 0.003584238983634691  ));
    }
}
