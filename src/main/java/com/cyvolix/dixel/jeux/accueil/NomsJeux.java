/*
 * Models word placements on a 7-by-7 board whose cells are numbered 0 to 48 as row*7+column, each
 * with a start cell and one step code per axis. ANAGRAM holds fixed placements of the 7-letter
 * word. generateBIGRAM takes one of them and walks its letters, collecting placements of the
 * 6-letter word that share one of those letters, lie on a different line and stay on the board. It
 * stores them in the static BIGRAM array, which is null until the first call and is replaced on
 * each later call.
 */
package com.cyvolix.dixel.jeux.accueil;

import java.util.ArrayList;

public class NomsJeux {

    /**
     * BAS and DROITE both equal 1, and HAUT and GAUCHE both equal 2, so a code means down/right or
     * up/left depending on the axis it is stored in: x moves by ±1 and y by ±7.
     */
    private final static int BAS = 1;
    private final static int HAUT = 2;
    private final static int DROITE = 1;
    private final static int GAUCHE = 2;
    private final static int NO_DIRECTION = 0;

    private String nomsJeux;
    private int position;
    private int deltaX;
    private int deltaY;

    /**
     * Sixteen placements: each row from its left cell, each column from its top cell, the
     * down-right diagonal from 0 (0, 8, …, 48) and the up-right diagonal from 42 (42, 36, …, 6).
     */
    public static final NomsJeux[] ANAGRAM =
            {
                    new NomsJeux("ANAGRAM", 0, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 7, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 14, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 21, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 28, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 35, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 42, DROITE, NO_DIRECTION),
                    new NomsJeux("ANAGRAM", 0, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 1, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 2, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 3, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 4, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 5, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 6, NO_DIRECTION, BAS),
                    new NomsJeux("ANAGRAM", 0, DROITE, BAS),
                    new NomsJeux("ANAGRAM", 42, DROITE, HAUT)
            };

    public static void generateBIGRAM(NomsJeux anagram){
        ArrayList<NomsJeux> bigram_pos;
        ArrayList<NomsJeux> appendPositions;

        bigram_pos = new ArrayList<>();
        int cancelDirection = -1;

        // The direction is packed as deltaX*10+deltaY and mapped to the angle of its line (0
        // horizontal, 90 vertical, 45 and 135 the diagonals), which bigramPosForLetter must skip.
        // HAUT*10 equals GAUCHE*10, so the cases written with HAUT match leftward placements, and
        // any other code leaves -1 so that BIGRAM becomes empty.
        switch ((anagram.getDeltaX() * 10) + anagram.getDeltaY()){
            case DROITE * 10 + NO_DIRECTION:
                cancelDirection = 0;
                break;
            case HAUT * 10 + NO_DIRECTION:
                cancelDirection = 0;
                break;
            case DROITE * 10 + BAS:
                cancelDirection = 135;
                break;
            case HAUT * 10 + BAS:
                cancelDirection = 45;
                break;
            case NO_DIRECTION * 10 + BAS:
                cancelDirection = 90;
                break;
            case NO_DIRECTION * 10 + HAUT:
                cancelDirection = 90;
                break;
            case DROITE * 10 + HAUT:
                cancelDirection = 45;
                break;
            case GAUCHE * 10 + HAUT:
                cancelDirection = 135;
                break;
            default:
        }

        if(cancelDirection >= 0) {
            int pos = anagram.getPosition();
            // Every letter, including the skipped 'N', advances pos, so each position stays
            // aligned with its letter in the placement.
            for (int i = 0; i < anagram.getNomsJeux().length(); i++) {
                if (anagram.getNomsJeux().charAt(i) != 'N') {
                    appendPositions = bigramPosForLetter(anagram.getNomsJeux().charAt(i), pos, cancelDirection);
                    if (appendPositions != null) {
                        bigram_pos.addAll(appendPositions);
                    }
                }
                pos = nextPosition(pos, anagram.getDeltaX(), anagram.getDeltaY());
            }
        }

        BIGRAM = new NomsJeux[bigram_pos.size()];
        bigram_pos.toArray(BIGRAM);
    }

    /**
     * No bounds or row-wrap check is done here. Example: 42 with DROITE and HAUT gives 42+1-7 =
     * 36.
     */
    public static int nextPosition(int pos, int deltaX, int deltaY){
        switch (deltaX){
            case DROITE:
                pos += 1;
                break;
            case GAUCHE:
                pos -= 1;
                break;
        }

        switch (deltaY){
            case BAS:
                pos += 7;
                break;
            case HAUT:
                pos -= 7;
                break;
        }

        return pos;

    }

    /**
     * Returns placements of the 6-letter word through pos, with lettre at its own index: before
     * cells come ahead of it and after cells follow, and the two always sum to 5. Any letter other
     * than A, G, M or R gives an empty list.
     */
    private static ArrayList<NomsJeux> bigramPosForLetter(char lettre, int pos, int cancelDirection){
        int before = -1, after = -1;
        switch (lettre){
            case 'A':
                before = 4;
                after = 1;
                break;
            case 'G':
                before = 2;
                after = 3;
                break;
            case 'M':
                before = 5;
                after = 0;
                break;
            case 'R':
                before = 3;
                after = 2;
                break;
        }

        int deltaX = 0, deltaY = 0;
        int xDeb, xEnd = -1;
        ArrayList<NomsJeux> liste = new ArrayList<>();
        if (before > 0){
            // Eight angles are tried in 45° steps. Only 0, 45, 270 and 315 can yield a placement:
            // 90 and 135 are skipped, and 180 and 225 fall to the default and fail the bounds
            // check. An angle equal to cancelDirection, or 180 more, lies on the crossed word's
            // own line and is dropped.
            for(int i = 0 ; i < 360 ; i += 45){
                Boolean cancel = false;
                if(i == cancelDirection || (i >= 180 && i - 180 == cancelDirection)){
                    cancel = true;
                }
                if(!cancel) {
                    switch (i) {
                        case 0:
                            deltaX = 1;
                            deltaY = 0;
                            xDeb = pos - before;
                            xEnd = pos + after;
                            break;
                        case 45:
                            deltaX = 1;
                            deltaY = 2;
                            // Up-right line: the start is before columns left and before rows
                            // down, and the end is after columns right and after rows up.
                            xDeb = pos - before + (before * 7);
                            xEnd = pos + after - (after * 7);
                            break;
                        case 90:
                            continue;
                        case 135:
                            continue;
                        case 270:
                            deltaX = 0;
                            deltaY = 1;
                            xDeb = pos - (before * 7);
                            xEnd = pos + (after * 7);
                            break;
                        case 315:
                            deltaX = 1;
                            deltaY = 1;
                            xDeb = pos - before - (before * 7);
                            xEnd = pos + after + (after * 7);
                            break;
                        default:
                            xDeb = -1;
                    }

                    // Both ends must lie on the 49-cell board.
                    if (xDeb < 0 || xDeb >= 49 || xEnd < 0 || xEnd >=49) {
                        continue;
                    }

                    // A straight 6-cell run spans 5 columns when horizontal or diagonal and 0 when
                    // vertical, so other differences mean the run wrapped across a row edge.
                    // Example: G at 24 (row 3, column 3) at 315 gives start 24-2-14 = 8 and end
                    // 24+3+21 = 48, columns 1 and 6, difference 5, so the down-right placement
                    // from 8 is kept.
                    if (Math.abs(xEnd%7 - xDeb%7) == 5 || Math.abs(xEnd%7 - xDeb%7) == 0){
                        liste.add(new NomsJeux("BIGRAM", xDeb, deltaX, deltaY));
                    }
                }
            }
        }

        return liste;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(getNomsJeux() + " Pos : " + getPosition());

        s.append("  DeltaX : ");
        // Names are chosen by number, so 1 prints as Droite on x but Bas on y.
        switch (getDeltaX()){
            case DROITE:
                s.append(" Droite ");
                break;
            case GAUCHE:
                s.append(" Gauche ");
                break;
            default:
                s.append(" No Direction");
                break;
        }

        s.append("  DeltaY : ");
        switch (getDeltaY()){
            case BAS:
                s.append(" Bas ");
                break;
            case HAUT:
                s.append(" Haut ");
                break;
            default:
                s.append(" No Direction");
                break;
        }

        return s.toString();
    }

    public NomsJeux(String nomsJeux, int position, int deltaX, int deltaY){
        this.nomsJeux = nomsJeux;
        this.position = position;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public void setDeltaX(int deltaX) {
        this.deltaX = deltaX;
    }

    public void setDeltaY(int deltaY) {
        this.deltaY = deltaY;
    }

    public String getNomsJeux(){
        return nomsJeux;
    }

    public int getPosition(){
        return position;
    }

    public int getDeltaX(){
        return deltaX;
    }

    public int getDeltaY(){
        return deltaY;
    }

    public enum LettreJeux{
        ANAGRAM,
        BIGRAM,
        DOUBLON,
        WHITE
    }

    public static NomsJeux[] BIGRAM;
}
