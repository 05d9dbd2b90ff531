// Stand-in for the Luban image compression library, which no registry here serves: the filter
// that decides which files get compressed.
package top.zibin.luban;

/**
 * Returns false for a path that must be passed on as it is, without compression.
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
