/*
 * Turns map-style text into JSON-like text by string replacement alone: spaces are dropped and
 * quotes are placed around "=", commas and braces, so {a=1, b=2} becomes {"a":"1","b":"2"}.
 */
package tell.hu.gcuser.helpers

object JsonConverter {
    fun transform(input: String): String {
        return input.toString() // "[{property1=value1, property2=value2], [{property1=value1, property2=value2]"
            .replace(" ", "")
            .replace("=", "\":\"")
            .replace(",", "\",\"")
            .replace("}\"", "}")
            .replace("}", "\"}")
            .replace("{", "{\"")
            .replace("\"{", "{")
            .replace("\"[", "[")
            .replace("]\"", "]")
    }
}
