// Stand-in for kotlinx.coroutines' internal Symbol: a named marker compared by identity.
package symbols;

public final class Symbol {
    public final String symbol;
    public final int id;

    public Symbol(String symbol, int id) {
        this.symbol = symbol;
        this.id = id;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
