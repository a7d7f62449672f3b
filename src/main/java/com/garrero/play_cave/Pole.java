/*
 * Models a grid of cells that the player lights by touch, where numbered cells count the lit run
 * through them. A touch point passed to onDraw goes through drawLight, which maps screen
 * coordinates to a cell and flips it once per press; the up flag blocks further flips until
 * touchUP(true) is called. onDraw then fills lit cells, outlines the grid and checks each clue
 * with drawNumber, setting win when no clue is left unmatched, while draw paints only fills and
 * outlines. The layout fields x, y and cellSize are set by the constructors and shared by all
 * drawing and hit-testing.
 */
package com.garrero.play_cave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Pole {
    /**
     * Scratch rect for filling a lit cell; it is set to (0,0,0,0) for unlit cells, so their fill
     * draws nothing.
     */
    Rect bound;
    Rect rect;
    /**
     * Running count for drawNumber, kept as a field and overwritten on each call.
     */
    int num = 1;
    /**
     * Screen offset of the grid's top-left corner; the methods' own loop variables x and y shadow
     * these, hence this.x.
     */
    int x;
    int y;
    int size;
    int cellSize;
    float w;
    float h;
    /**
     * Indexed [column][row]; true means the cell is lit.
     */
    boolean[][] light;
    /**
     * Clue per cell, also [column][row]; 0 means no clue is drawn.
     */
    int[][] number;
    /**
     * Touch gate: drawLight toggles only while this is true and then clears it, so a held touch
     * flips a cell once.
     */
    boolean up = true;
    Rect text;
    boolean place = false;
    /**
     * Clues not yet satisfied, counted during one onDraw pass and set back to 0 at its end.
     */
    int unmatched = 0;
    /**
     * Once true, drawLight ignores touches until reset.
     */
    boolean win = false;
    Play main;
    /**
     * A value of 1 gives 3px grid lines; any other value gives 1px.
     */
    int menu = 0;

    /**
     * Builds a fixed 30 by 19 board with a preset lit pattern and no clues.
     */
    Pole(float w, float h){
        this.w = w;
        this.h = h;
        size = 30;
        light = new boolean[size][19];
        number = new int[size][19];
        for(int i = 0; i < size; i++){
            for(int j = 0; j < 19; j++){
                light[i][j] = false;
                number[i][j] = 0;
            }
        }
        light[2][7] = true;
        light[2][8] = true;
        light[2][9] = true;
        light[2][10] = true;
        light[2][11] = true;
        light[3][6] = true;
        light[3][12] = true;
        light[4][6] = true;
        light[4][12] = true;
        light[5][6] = true;
        light[5][12] = true;
        light[6][7] = true;
        light[6][11] = true;
        light[8][12] = true;
        light[9][11] = true;
        light[9][10] = true;
        light[10][10] = true;
        light[10][9] = true;
        light[10][8] = true;
        light[10][7] = true;
        light[11][6] = true;
        light[11][7] = true;
        light[11][10] = true;
        light[14][12] = true;
        light[13][11] = true;
        light[13][10] = true;
        light[12][10] = true;
        light[12][9] = true;
        light[12][8] = true;
        light[12][7] = true;
        light[15][6] = true;
        light[15][7] = true;
        light[16][8] = true;
        light[16][9] = true;
        light[17][10] = true;
        light[17][11] = true;
        light[18][12] = true;
        light[19][11] = true;
        light[19][10] = true;
        light[20][9] = true;
        light[20][8] = true;
        light[21][7] = true;
        light[21][6] = true;
        light[23][6] = true;
        light[23][7] = true;
        light[23][8] = true;
        light[23][9] = true;
        light[23][10] = true;
        light[23][11] = true;
        light[23][12] = true;
        light[24][6] = true;
        light[24][9] = true;
        light[24][12] = true;
        light[25][6] = true;
        light[25][9] = true;
        light[25][12] = true;
        light[26][6] = true;
        light[26][12] = true;
        // cellSize is still 0 here, so both rects start empty; every draw overwrites them before
        // use.
        x = y = 0;
        rect = new Rect(x,y,x + cellSize ,y + cellSize);
        bound = new Rect(x,y,x + cellSize,y + cellSize);
        text = new Rect();
        menu = 2;
        // For w = 1080, cellSize = 36 and x = (1080 - 1080) / 2 = 0; any truncated remainder is
        // split evenly on both sides.
        cellSize = (int) (w/size);
        x = (int) ((w - (cellSize*size))/2);
        y = 250;
    }

    /**
     * Builds a size by size board from a clue table, with all cells unlit.
     */
    Pole(float w, float h, int[][] table){
        this.w = w;
        this.h = h;
        // Expects a square table. The table is transposed so that number[x][y] holds table[y][x],
        // which means row-major input gets column-first drawing.
        size = table.length;
        main = new Play();
        light = new boolean[size][size];
        number = new int[size][size];
        for(int i = 0; i < size; i++){
            for(int j = 0; j < size; j++){
                light[i][j] = false;
                number[i][j] = table[j][i];
            }
        }
        x = 0;
        y = 0;
        rect = new Rect(x,y,x + cellSize,y + cellSize);
        bound = new Rect(x,y,x + cellSize,y + cellSize);
        text = new Rect();
        menu = 1;
        // Example: w = 1080, h = 1920 and size 5 give cellSize = 1070 / 5 = 214, x = (1080 - 1070)
        // / 2 = 5 and y = 960 - 535 = 425, which centres the grid.
        cellSize = (int) ((w-10)/size);
        x = (int)((w - (cellSize*size))/2);
        y = (int)(h/2) - (cellSize*size)/2;
    }

    public void touchUP(boolean up){
        this.up = up;
    }

    /**
     * tX and tY are the latest touch point; they are applied before painting, so the frame shows
     * the toggled state.
     */
    public void onDraw(Canvas canvas, Paint paint, float tX, float tY){
        drawLight(tX,tY);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        for(int x = 0; x < light.length; x++) {
            // light[1].length is the row count, so this needs at least two columns.
            for (int y = 0; y < light[1].length; y++) {
                if (light[x][y]) {
                    bound.set(x * cellSize + this.x, y * cellSize + this.y,
                            x * cellSize + cellSize + this.x, y * cellSize + cellSize + this.y);
                }
                paint.setColor(Color.rgb(3, 169, 244));
                paint.setStyle(Paint.Style.FILL);
                // This runs for every cell; unlit cells draw the emptied bound, so nothing shows.
                canvas.drawRect(bound, paint);
                bound.set(0,0,0,0);
            }
        }
        for(int x = 0; x < light.length; x++) {
            for (int y = 0; y < light[1].length; y++) {
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);

                if(menu == 1)
                    paint.setStrokeWidth(3);
                else
                    paint.setStrokeWidth(1);

                rect.set(x * cellSize + this.x, y * cellSize + this.y,
                         x * cellSize + cellSize + this.x, y * cellSize + cellSize + this.y);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                // The measured text height is used below to put the digit's baseline half a glyph
                // below the cell centre, which centres it vertically.
                paint.getTextBounds(String.valueOf(number[x][y]), 0, String.valueOf(number[x][y]).length(), text);
                if(number[x][y] != 0) {
                    // Satisfied clues switch to light beige; unsatisfied ones keep the black set
                    // for the outline and are counted.
                    if (drawNumber(x, y)) {
                        paint.setColor(Color.rgb(255,228,196));
                        canvas.drawText(String.valueOf(number[x][y]), rect.centerX(), (rect.centerY() + text.height()/2), paint);
                    } else {
                        canvas.drawText(String.valueOf(number[x][y]), rect.centerX(), (rect.centerY() + text.height()/2), paint);
                        unmatched++;
                    }
                }
            }
        }
        // Zero unsatisfied clues means a win, so a board with no clues also wins on its first
        // frame.
        if ( unmatched == 0)
            win = true;
        unmatched = 0;
    }

    /**
     * Paints the same fills and grid lines as onDraw but in green, without touch handling, clues
     * or win checks.
     */
    public void draw(Canvas canvas, Paint paint){
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        for(int x = 0; x < light.length; x++) {
            for (int y = 0; y < light[1].length; y++) {
                if (light[x][y]) {
                    bound.set(x * cellSize + this.x, y * cellSize + this.y,
                            x * cellSize + cellSize + this.x, y * cellSize + cellSize + this.y);
                }
                paint.setColor(Color.rgb(110, 139, 61));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(bound, paint);
                bound.set(0,0,0,0);
            }
        }
        for(int x = 0; x < light.length; x++) {
            for (int y = 0; y < light[1].length; y++) {
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);

                if(menu == 1)
                    paint.setStrokeWidth(3);
                else
                    paint.setStrokeWidth(1);
                rect.set(x * cellSize + this.x, y * cellSize + this.y,
                        x * cellSize + cellSize + this.x, y * cellSize + cellSize + this.y);
                canvas.drawRect(rect, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
            }
        }
    }

    /**
     * Unlights every cell and clears win; the clues in number stay as they are.
     */
    public void reset(){
        for(int x = 0; x < light.length; x++){
            for(int y = 0; y < light[1].length; y++){
                light[x][y] = false;
            }
        }
        win = false;
    }

    /**
     * The cell index is (touch - offset) / cellSize truncated; for example offset 5, cellSize 214
     * and x = 500 give 495 / 214 ≈ 2.31, which is column 2.
     */
    public void drawLight(float x, float y){
        // The strict > 0 test rejects a touch exactly on the top or left edge, and both axes are
        // checked against size.
        if(!win)
        if(((x - this.x)/cellSize)>0 && ((y - this.y)/cellSize)>0 &&
                ((x - this.x)/cellSize)<size &&
                ((y - this.y)/cellSize)<size && up) {
            if(light[(int)((x - this.x)/cellSize)][(int)((y - this.y)/cellSize)]){
                light[(int)((x - this.x)/cellSize)][(int)((y - this.y)/cellSize)] = false;
                // After a toggle, main's touch fields are set to -1 and up is dropped, so no more
                // flips happen until touchUP(true).
                main.touchX = -1;
                main.touchY = -1;
                up = false;
            }else {
                light[(int) ((x - this.x) / cellSize)][(int) ((y - this.y) / cellSize)] = true;
                main.touchX = -1;
                main.touchY = -1;
                up = false;
            }
        }
    }

    public boolean isLit(int x, int y){
        return light[x][y];
    }

    /**
     * Counts the lit cell plus the unbroken lit runs left, up, right and down, each up to the
     * first unlit cell or the edge, and returns true only when that total equals the clue; unlit
     * cells return false. Example: with (1,2), (2,2), (3,2) and (2,1) lit and the rest dark, cell
     * (2,2) counts 1 + 1 + 1 + 1 = 4.
     */
    public boolean drawNumber(int x, int y){
        if(light[x][y]){
            num = 1;
            if (x - 1 >= 0) {
                for (int i = x - 1; i >= 0; i--) {
                    if (light[i][y]) num++;
                    else break;
                }
            }
            if (y - 1 >= 0) {
                for (int k = y - 1; k >= 0; k--) {
                    if (light[x][k]) num++;
                    else break;
                }
            }
            // Both forward scans stop at size, so on a square board they reach the far edge.
            if (x + 1 < size) {
                for (int l = x + 1; l < size; l++) {
                    if (light[l][y]) num++;
                    else break;
                }
            }
            if (y + 1 < size) {
                for (int c = y + 1; c < size; c++) {
                    if (light[x][c]) num++;
                    else break;
                }
            }
            if(number[x][y] == num){
                return true;
            }
        }
        return false;
    }
}
