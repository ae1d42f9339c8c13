/*
 * Wraps native PDF calls behind a lazily created single instance, and keeps the open document's
 * handle as shared state. setDocumentHandle supplies that handle before any rendering.
 * renderBitmap loads a page, fits the requested size to the page's aspect ratio, asks RenderPage
 * for an ARGB int array, and draws it into a new Bitmap. renderZoom returns the raw pixels for an
 * offset region instead. Both render paths then refresh documentHandle from GetCurrentDocument.
 * release recycles the last bitmap, resets native memory and closes the current document handle.
 */
package com.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AndroidPDFInter{
    private static AndroidPDFInter instance;

    private AndroidPDFInter() {
	}
 
    /**
     * 初始化
     */
    public static AndroidPDFInter getInstance() {
        if (instance == null) {
            instance=new AndroidPDFInter();
        }
        return instance;
    }

    public native int Init();
    public native void ResetMemory();
    public native long OpenDocument(String filePath);
    public native long LoadPage(long handle,int pageIndex);
    public native int GetPageCount(long docHandle);
    public native int GetPageWidth(long docHandle);
    public native int GetPageHeight(long docHandle);
    public native void CloseDocument(long docHandle);
    /**
     * The most recent bitmap from renderBitmap, kept so that release can recycle it.
     */
    private Bitmap bitmap;
    public native long GetCurrentDocument();
    private long pageHandle;
    private int pageWidth,pageHeight;
    /**
     * Starts at 0. It is set through setDocumentHandle and overwritten after each render with the
     * native side's current document.
     */
    private long documentHandle=0;
    private int[] pixels;
  
	/**
	 * @param cpage
	 *            对应跳转的页
	 * @param width
	 *            目标宽度
	 * @param height
	 *            目标高度
	 * @return 渲染得到的位图，页面尺寸为0或渲染失败时为 null
	 */

	public final Bitmap renderBitmap(int cpage, int width, int height) {
		// The target size is shrunk on one side to the page's aspect ratio, so the page fits inside
		// it. Example: a 600x800 page at 300x300 gives ratios 2.0 and 2.67, the height limits, so
		// width becomes 600*300/800 = 225 and the bitmap is 225x300.
		pageHandle=LoadPage(documentHandle, cpage);
		// The page handle, not the document handle, is what gets passed here, even though the
		// native parameter is named docHandle.
		pageWidth=GetPageWidth(pageHandle);
		pageHeight=GetPageHeight(pageHandle);
		float widthRatio=(pageWidth*1.0f)/width;
		float heightRatio=(pageHeight*1.0f)/height;
		if(widthRatio>heightRatio){
			height = (int) (pageHeight * ( width * 1.0f) / (pageWidth));
		}else{
			width = (int) (pageWidth * ( height * 1.0f) / (pageHeight));
		}

		// This check runs after the size fitting. Float division by a zero page size yields
		// infinity or NaN rather than throwing, so nothing fails before this early null return.
		if(pageWidth==0||pageHeight==0) return null;
		// The fitted width and height serve as both the draw size and the canvas size, so the page
		// fills the whole array.
		pixels = RenderPage(pageHandle,0,0, width, height,width,height);
		// An empty array is treated as a failed render and produces a null bitmap.
		if (pixels.length == 0) {
			bitmap=null;
		} else {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
			canvas=new Canvas(bitmap);
		 	// A stride of width tells the canvas that each row of the int array is exactly width
		 	// pixels long.
		 	canvas.drawBitmap(pixels, 0, width, 0,0,width, height, false, null);
			// Drops the pixel array, the page size and the canvas once drawn; only the bitmap is
			// kept for the caller and for release.
			pixels=null;
			pageWidth=0;pageHeight=0;
			canvas=null;
		}
		// Refreshing the handle here means the next LoadPage uses whatever document the native
		// side now reports as current.
		documentHandle=GetCurrentDocument();
		return bitmap;
	}
	 public final void setDocumentHandle(long documentHandle) {
		this.documentHandle = documentHandle;
	}
	public native int[] RenderPage(long pageHandle,int startx,int starty,int drawSizeHor,int drawSizeVer,int canvasWidth,int canvasHeight);
	public native int[] RenderZoomPage(long pageHandle,int startx,int starty,int drawSizeHor,int drawSizeVer,int canvasWidth,int canvasHeight);
	
	 /**
	  * The offsets are negated before being passed as the start position, and an empty result is
	  * turned into null for the caller.
	  */
	 public final int[] renderZoom(int cpage,int x,int y,int width, int height,int canvasWidth,int canvasHeight) {
		 pageHandle=LoadPage(documentHandle, cpage);
		 pixels=RenderZoomPage(pageHandle,-x,-y, width, height,canvasWidth,canvasHeight);
		documentHandle=GetCurrentDocument();
		if (pixels.length == 0) {
			pixels=null;
		} 
		return pixels;
	}
	private Canvas canvas;
	/**
	 * Closes whichever handle was last stored, which may be the one refreshed by
	 * GetCurrentDocument rather than the one originally set.
	 */
	public final void release(){
		 if(bitmap!=null){
			 bitmap.recycle();
			 bitmap=null;
		 }
		 ResetMemory();
		 CloseDocument(documentHandle);
	 }
}
