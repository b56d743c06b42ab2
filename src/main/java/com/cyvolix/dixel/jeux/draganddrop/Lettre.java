/*
 * Tracks one letter of a drag-and-drop word game, which has a top position and a bottom position,
 * each with its own state, and uses -1 to mark a missing position. The one-side constructors fill
 * one side and leave the other invalid and null. The clean methods reset one side and set the
 * other side's state. exchange swaps the letter and top position between two instances and works
 * out both states again from the swapped top positions.
 */
package com.cyvolix.dixel.jeux.draganddrop;

public class Lettre implements Cloneable {

  public final static int INVALIDE_POSITION=-1;
  
  public static enum Etat_Bot{
    VIDE,
    NON_VIDE
  }
  
  public static enum Etat_Top{
    USE,
    NOT_USE
  }
  
  private String lettre;
  private int positionTop;
  private int positionBot;
  private Etat_Bot etat_bot;
  private Etat_Top etat_top;
  
  /**
   * Top-only constructor: positionBot is INVALIDE_POSITION and etat_bot is null.
   */
  public Lettre(String letter, int pos,Etat_Top top){
    this(letter,pos,top,INVALIDE_POSITION,null);
  }

  /**
   * Bottom-only constructor: positionTop is INVALIDE_POSITION and etat_top is null.
   */
  public Lettre(String letter, int pos,Etat_Bot bot){
    this(letter,INVALIDE_POSITION,null,pos,bot);
  }

  public Lettre(String letter, int top_pos,Etat_Top top, int bot_pos,Etat_Bot bot){
    // letter must be non-null. Only the constructor upper-cases it; setLettre stores its argument
    // unchanged.
    lettre = letter.toUpperCase();  //Tout en majuscule
    etat_bot = bot;
    etat_top = top;
    positionBot = bot_pos;
    positionTop = top_pos;
  }
  
  public String toString(){
    // Prints the position only for a side whose state is set, e.g. "A Top : 3  USE Bot : null ".
    StringBuilder s= new StringBuilder(getLettre() + " ");
    if (getEtat_top() != null){
      s.append("Top : " + getPositionTop() + "  "+ getEtat_top() + " ");
    }else{
      s.append("Top : null ");
    }
    if (getEtat_bot() != null){
     s.append("Bot : " + getPositionBot() + "  "+ getEtat_bot() + " ");
  }else{
    s.append("Bot : null ");
  }
    return s.toString();
  }
  
  public String getLettre() {
    return lettre;
  }

  public void setLettre(String lettre) {
    this.lettre = lettre;
  }

  public int getPositionBot() {
    return positionBot;
  }

  public void setPositionBot(int positionBot) {
    this.positionBot = positionBot;
  }

  public int getPositionTop() {
    return positionTop;
  }

  public void setPositionTop(int  positionTop) {
    this.positionTop = positionTop;
  }

  public Etat_Bot getEtat_bot() {
    return etat_bot;
  }

  public void setEtat_bot(Etat_Bot etat_bot) {
    this.etat_bot = etat_bot;
  }

  public Etat_Top getEtat_top() {
    return etat_top;
  }

  public void setEtat_top(Etat_Top etat_top) {
    this.etat_top = etat_top;
  }
  
  /**
   * Nettoie le critère du bwd info;
   */
  public void cleanTopInfo(){
    // positionBot is left unchanged; only the letter, the top side and etat_bot are reset.
    setLettre("");
    setPositionTop(INVALIDE_POSITION);
    setEtat_top(null);
    setEtat_bot(Etat_Bot.VIDE);
  }
  
  /**
   * Nettoie le critère du fwd info;
   */
  public void cleanBotInfo(){
    // The letter and positionTop are kept.
    setPositionBot(INVALIDE_POSITION);
    setEtat_bot(null);
    setEtat_top(Etat_Top.NOT_USE); 
  }
  
  /**
   * Echange les caractéristiques de deux lettres : permet de gérer les déplacements ...
   * A utiliser principalement lors de déplacement en bwd
   * TODO à controler
   */
  public void exchange(Lettre letter_dest){

    // The clone is taken before letter_dest is overwritten, so its old letter and top position can
    // still be copied back to this instance.
    Lettre tmp = (Lettre) letter_dest.clone();
    letter_dest.setLettre(this.getLettre());
    letter_dest.setPositionTop(this.getPositionTop());
    
    //gestion des variables travail : bot
    if (getPositionTop() != Lettre.INVALIDE_POSITION){
      letter_dest.setEtat_bot(Lettre.Etat_Bot.NON_VIDE);
      letter_dest.setEtat_top(Lettre.Etat_Top.USE);
    }else{
      letter_dest.setEtat_bot(Lettre.Etat_Bot.VIDE);
      letter_dest.setEtat_top(Lettre.Etat_Top.NOT_USE);
    }
    
    //gestion des variables origine
    setLettre(tmp.getLettre());
    setPositionTop(tmp.getPositionTop());
    if (tmp.getPositionTop() != Lettre.INVALIDE_POSITION){
      setEtat_bot(Lettre.Etat_Bot.NON_VIDE);
      setEtat_top(Lettre.Etat_Top.USE);
    }else{
      setEtat_bot(Lettre.Etat_Bot.VIDE);
      setEtat_top(null);
    }
  }
  
  public Object clone() {
    Lettre lettre = null;
    try {
      lettre = (Lettre) super.clone();
    } catch (CloneNotSupportedException cnse) {
      cnse.printStackTrace(System.err);
    }
    // Copies every field explicitly after the shallow super.clone.
    lettre.etat_bot=getEtat_bot();
    lettre.etat_top=getEtat_top();
    lettre.lettre=getLettre();
    lettre.positionBot=getPositionBot();
    lettre.positionTop=getPositionTop();
    return lettre;
  }

  public void cleanLetter() {
    setLettre("");
  }

  public boolean isUse(){
    // Returns false for both NOT_USE and null.
    return etat_top == Etat_Top.USE;
  }
  
}
