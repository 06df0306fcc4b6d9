package gui;

import java.awt.FontMetrics;
import java.awt.Graphics;

class TextCell implements Cell {
    static final String smCut = "...";
    String mText;

    public TextCell() {
        this(null);
    }

    public TextCell(String text) {
        mText = text;
    }

    public void setText(String text) {
        mText = text;
    }


    public void draw(Graphics g, int x, int y, int width, int height,
                     int align) {
        // A cell with no text draws nothing.
        if (mText == null)
            return;
        // This leaves a 1-pixel margin on each side: clipWidth is width - 2 and the clip starts at
        // x + 1.
        int drawX = 1, clipWidth = width - 2;
        // Clip our area to avoid painting into other table elements.
        g = g.create(x + ((width - clipWidth) >> 1), y, clipWidth, height);
        FontMetrics fm = g.getFontMetrics(g.getFont());
        String text = mText;

        int textW = fm.stringWidth(text);
        if (textW > clipWidth) {
            // Too wide, need to clip and add ellipsis.
            int ellipWidth = fm.stringWidth(smCut);
            int maxWidth = clipWidth - ellipWidth;
            int w = 0;
            int i = 0;
            // Find out max amount of text we can draw.
            while (w < maxWidth) {
                w += fm.charWidth(text.charAt(i));
                i++;
            }
            text = text.substring(0, i <= 1 ? 1 : i - 1).concat(smCut);
        }
        else {
            // Alignment applies only when the text fits; truncated text starts at the left.
            switch (align) {
            case TablePanel.RIGHT:
                drawX = clipWidth - textW;
                break;
            case TablePanel.CENTER:
                drawX = (clipWidth - textW) / 2;
                break;
            default:
                break;
            }
        }
        g.drawString(text, drawX, fm.getAscent() +
                     ((height - fm.getHeight()) >> 1));
        g.dispose();
    }

    public String toString() {
        return mText;
    }
}
