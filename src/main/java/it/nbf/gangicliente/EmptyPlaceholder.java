/*
 * Declares a package-private class with no fields and an empty constructor.
 */
package it.nbf.gangicliente;

class EmptyPlaceholder {
	
	EmptyPlaceholder() {
	}
	
}
