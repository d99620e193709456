// Stand-in for ANet's connection type constants (anet.channel.entity.c).
package anet.channel.entity;

public class c {
    public static final c a = new c();
}
