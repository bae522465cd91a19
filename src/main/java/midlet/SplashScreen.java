package midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import utilities.TextDraw;

/** 
 * The splash screen shown while the game starts and exits.
 */
public final class SplashScreen extends Canvas {

	/**
	 * The buffer has a fixed 176x220 size, matching the black fill, and paint draws only inside
	 * that area.
	 */
	private final Image buffer = Image.createImage(176, 220);
	private Image background;
	private String message;
	private boolean needsClear;

	public SplashScreen(String startMessage) {
		setFullScreenMode(true);

		setFullScreenMode(true);

		this.background = TextDraw.loadImage("/images/splash-loading-resume.png");
		this.message = startMessage;
		this.needsClear = true;
	}

	public final void setMessage(String newMessage) {
		message = newMessage;
		repaint();
		// serviceRepaints forces the paint before returning, so the message appears even while the
		// caller keeps loading on this thread.
		serviceRepaints();
	}

	protected final void paint(Graphics g) {

		// Make sure the edges are covered with a solid color
		if(needsClear) {
			g.setColor(0);
			g.fillRect(0, 0, 176, 220);
			// The black fill happens once per splash screen; later paints redraw only the buffer.
			needsClear = false;
		}

		// Draw all things to a buffer first
		Graphics bufferGraphics = buffer.getGraphics();
		bufferGraphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// 88 is half of the 176-pixel width, so the message is centred.
		TextDraw.drawCentered(message, 88, 185, bufferGraphics);

		// Draw entire buffer to canvas with just one command
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
