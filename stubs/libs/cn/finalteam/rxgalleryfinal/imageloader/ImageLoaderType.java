// Stands in for RxGalleryFinal's image loader choice (cn.finalteam.rxgalleryfinal): which library
// would draw the gallery's thumbnails.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
