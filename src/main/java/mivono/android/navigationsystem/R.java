package mivono.android.navigationsystem;

public final class R {
    private R() {}
}
