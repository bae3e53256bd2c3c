/*
 * Declares an empty package-private class with no fields or methods.
 */
package it.nbf.gangicliente;

class PdvSpacer {
}
