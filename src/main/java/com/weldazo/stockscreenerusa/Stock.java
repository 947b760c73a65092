/*
 * Holds one screener row's values, set once by the constructor and exposed only through getters,
 * with no setters, so a Stock never changes after construction. StockListAdapter reads every field
 * to fill a list row: prices as plain text, change, intra and gap as signed percentages, the
 * string fields as bulleted signal lines, and url and miniurl for the chart link and the expanded
 * sparkline.
 */
package com.weldazo.stockscreenerusa;

public class Stock {

    /**
     * The sign picks the direction in the adapter (above zero is long, zero or below is short),
     * and its absolute value drives the gauge percentage.
     */
    private int signal;
    /**
     * The adapter calls isEmpty() on crossed, openRange, signal1, signal2 and openHL, so these
     * must be non-null; an empty string simply adds no line.
     */
    private String crossed;
    private String symbol;
    private float price;
    private String openRange;
    private String signal1;
    private String signal2;
    private String openHL;
    private float intra;
    private float change;
    private float gap;
    private String url;
    /**
     * The adapter divides by open to get the reversal percentages, so a zero open makes them
     * infinite or NaN.
     */
    private float open;
    private float low;
    private float high;
    private float pclose;
    private float plow;
    private float phigh;
    private String miniurl;

    public Stock(int signal, String crossed, String symbol, float price, String openRange, String signal1, String signal2, String openHL, float intra, float change, float gap, String url, float open, float low, float high, float pclose, float plow, float phigh, String miniurl) {
        this.signal = signal;
        this.crossed = crossed;
        this.symbol = symbol;
        this.price = price;
        this.openRange = openRange;
        this.signal1 = signal1;
        this.signal2 = signal2;
        this.openHL = openHL;
        this.intra = intra;
        this.change = change;
        this.gap = gap;
        this.url = url;
        this.open = open;
        this.low = low;
        this.high = high;
        this.pclose = pclose;
        this.plow = plow;
        this.phigh = phigh;
        this.miniurl = miniurl;
    }

    public int getSignal() {
        return signal;
    }

    public String getCrossed() {
        return crossed;
    }

    public String getSymbol() {
        return symbol;
    }

    public float getPrice() {
        return price;
    }

    public String  getOpenRange() {
        return openRange;
    }

    public String getSignal1() {
        return signal1;
    }

    public String getSignal2() {
        return signal2;
    }

    public String getOpenHL() {
        return openHL;
    }

    public float getIntra() {
        return intra;
    }

    public float getChange() {
        return change;
    }

    public float getGap() {
        return gap;
    }

    public String getUrl() {
        return url;
    }

    public float getOpen() {
        return open;
    }

    public float getLow() {
        return low;
    }

    public float getHigh() {
        return high;
    }

    public float getPclose(){
        return pclose;
    }

    public float getPLow(){
        return plow;
    }

    public float getPHigh(){
        return phigh;
    }

    public String getMiniurl() {
        return miniurl;
    }
}
