/*
 * Unchecked exception type with an optional detail message passed to RuntimeException.
 */
package cn.lorrovel.htwatch.utils;

public class DuplicateInitException extends RuntimeException {

    public DuplicateInitException(){
    }

    public DuplicateInitException(String detailMessage){
        super(detailMessage);
    }

}
