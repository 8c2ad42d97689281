/*
 * Paints an L-shaped area in the panel's background colour on a non-opaque panel. The polygon
 * covers a 210-pixel-wide left column over the full height, plus the full width below y = 160. The
 * top-right corner is left unpainted.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class LShapePanel extends JPanel {
	private static final long serialVersionUID = 6163283924985345474L;
	public Color color;
	
	// Constructor
    public LShapePanel() {
        // Since the panel is not opaque, super.paintComponent does not fill the whole bounds, so
        // the unpainted notch shows whatever lies behind.
        setOpaque(false); // Make the panel transparent to draw the background
    }

    @Override
    public Dimension getPreferredSize() {
    	return new Dimension(454, 510);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy is used so that the antialiasing hint and colour do not carry over to the
        // caller's Graphics. The copy is released at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(getBackground()); // Set the background color

        // Define the 'L' shaped polygon
        int width = getWidth();
        int height = getHeight();
        // At the preferred 454x510 size, the notch spans x 210..454 and y 0..160.
        int[] xPoints = {0, 210, 210, width, width, 0};
        int[] yPoints = {0, 0, 160, 160, height, height};

        // Draw the polygon
        g2d.fillPolygon(xPoints, yPoints, xPoints.length);
        g2d.dispose();
    }
}
