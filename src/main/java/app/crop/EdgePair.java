/*
 * Holds two crop edges as a mutable pair with public fields.
 */
package app.crop;

public class EdgePair {
    
    public CropEdge first;
    public CropEdge second;
    
    public EdgePair(CropEdge edge1, CropEdge edge2) {
        this.first = edge1;
        this.second = edge2;
    }
}
