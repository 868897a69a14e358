/*
 * Holds a style made of text and image elements parsed from an "elms" JSON array. readFromJson
 * sorts each element by elm_type into one of two lists. applyScale sizes the frame per axis and
 * then scales every element. clone gives the copy its own element objects.
 */
package app.overlay.style;

import app.drawing.ImageBounds;
import app.drawing.ScalableBounds;
import app.drawing.TextElement;
import app.parse.ParseUtil;
import app.style.DataStyleTpl;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup extends WidgetStyle {

    public List<TextElement> textElements = new ArrayList<>();
    public List<ImageBounds> imageElements = new ArrayList<>();

    public ElementGroup(DataStyleTpl tpl) {
        super(tpl);
    }

    @Override
    public Object clone() {
        // The element lists are replaced with new lists of cloned elements; without this, the
        // clone would share the same element objects as the source.
        ElementGroup group = (ElementGroup) super.clone();

        List<TextElement> texts = new ArrayList<>();
        for (TextElement text : textElements) {
            TextElement objText = (TextElement) text.clone();
            texts.add(objText);
        }
        List<ImageBounds> images = new ArrayList<>();
        for (ImageBounds image : imageElements) {
            ImageBounds objImage = (ImageBounds) image.clone();
            images.add(objImage);
        }

        group.textElements = texts;
        group.imageElements = images;
        return group;
    }


    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        JSONArray array = object.optJSONArray("elms");
        // A missing or empty elms array leaves both lists empty.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject objElm = array.getJSONObject(i);
                // elm_type and frame are required for each element, since getString throws when
                // either is absent. Types other than txt and img are skipped without error.
                String type = objElm.getString("elm_type");
                ScalableBounds element = null;
                if (type.equalsIgnoreCase("txt")) {
                    int[] frame = ParseUtil.parseFrame(objElm.getString("frame"));
                    element = new TextElement(frame, layoutContext);
                    textElements.add((TextElement) element);
                } else if (type.equalsIgnoreCase("img")) {
                    int[] frame = ParseUtil.parseFrame(objElm.getString("frame"));
                    element = new ImageBounds(frame);
                    imageElements.add((ImageBounds) element);
                }

                if (element != null) {
                    // Parsing runs after the element is already in its list and applies the rest
                    // of its JSON keys.
                    element.parse(objElm);
                }
            }
        }
    }

    @Override
    public void applyScale() {
        super.applyScale();

        // These are set after super.applyScale(), and width and height use separate axis factors;
        // for example, a raw width of 400 with screenScaleX 0.5 gives 200.
        frameW = (int) (rawFrameW * layoutContext.screenScaleX);
        frameH = (int) (rawFrameH * layoutContext.screenScaleY);

        if (textElements != null) {
            for (TextElement text : textElements) {
                // Each element receives the uniform factor as well as both axis factors.
                text.scale(layoutContext.screenScale, layoutContext.screenScaleX, layoutContext.screenScaleY);
            }
        }

        if (imageElements != null) {
            for (ImageBounds image : imageElements) {
                image.scale(layoutContext.screenScale, layoutContext.screenScaleX, layoutContext.screenScaleY);
            }
        }

    }

}
