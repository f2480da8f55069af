/*
 * Runs a voice command for opening gates: startListening checks the microphone permission, shows a
 * listening dialog and starts a fresh SpeechRecognizer, and SpeechListener receives the outcome.
 * On results, all recognized alternatives are joined into one lowercased string. That string is
 * matched against the list given to setGCByGate, or only against the earlier candidates when just
 * a gate name was asked for. One match opens that gate through OpenGateService after a short
 * delay; several matches prompt "which one" by speech and restart listening in gate-name mode; no
 * match ends with a spoken apology. Errors show a toast, speak a message and close the dialog, and
 * with no list set gatesList stays empty, so nothing matches.
 */
package tell.hu.gcuser.services

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Locale
import tell.hu.gcuser.dialogs.VoiceActionDialog
import tell.hu.gcuser.models.GateControlsByGate

/**
 * context must be an Activity, because startListening casts it to one; activity is where the
 * permission request is made.
 */
class VoiceActionService(
    private val context: Context,
    private val activity: Activity,
    private val listener: OnListeningResult? = null
) {

    /**
     * Gates checked in the first round; setGCByGate replaces this reference with the caller's list
     * rather than copying it.
     */
    private var gatesList = arrayListOf<GateControlsByGate>()
    /**
     * Recreated on every startListening call, and the previous instance is destroyed first.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    private var buttonFromUi: Button?=null
    private lateinit var voiceDialog :Dialog
    private var TAG= "VoiceActionService"
    private var textToSpeech: TextToSpeech? = null
    private var isFirstListening = true
    /**
     * When true, onResults checks only gate names among candidateGates instead of the full command
     * rules; startListening sets it from its argument, so a plain call returns to full matching.
     */
    private var askOnlyGateName = false
    /**
     * Gates left from an ambiguous first round, stored by processOpening for the follow-up
     * question.
     */
    private var candidateGates = arrayListOf<GateControlsByGate>()


    interface OnListeningResult {
        fun onListeningResult(matches: ArrayList<GateControlsByGate>)
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted; otherwise it asks for the permission
     * and returns false, and nothing here retries, so startListening has to be called again after
     * the user grants it.
     */
    private fun setupPermissions():Boolean {

        var permissionResult:Boolean

        val permission = ContextCompat.checkSelfPermission(context,
            Manifest.permission.RECORD_AUDIO)

        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i("", "Permission to record denied")
            makeRequest()
            permissionResult = false

        }
        else{

            permissionResult = true
        }
        return permissionResult
    }

    internal fun setButton(btn: Button){
        this.buttonFromUi= btn
    }



    internal fun setGCByGate(list:ArrayList<GateControlsByGate>){

        this.gatesList = list
    }




    private fun initSpeak() {
        if (textToSpeech != null) return
        textToSpeech = TextToSpeech(context) { i: Int ->
            if (i != TextToSpeech.ERROR) {
                textToSpeech?.setLanguage(Locale.getDefault())
            }
        }
    }


    internal fun startListening(askOnlyGateName:Boolean = false){
        if(setupPermissions()){
            this.askOnlyGateName = askOnlyGateName

            // The TextToSpeech is created on the first call and reused. The language is set only
            // once its init succeeds.
            initSpeak()

            // The cast throws ClassCastException unless the service was built with an Activity as
            // context.
            voiceDialog = VoiceActionDialog.voiceActionDialog(context as Activity,"START")

            // The dialog's stop action ends capture early, and the recognizer then reports what it
            // heard through SpeechListener.
            VoiceActionDialog.setListener(object : VoiceActionDialog.OnstopListen{
                override fun onStopListen() {
                    stopListen()
                }
            })

            voiceDialog.show()

            // A restart from processOpening reaches here with an existing recognizer, which is
            // destroyed before the new one replaces it.
            speechRecognizer?.destroy()
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
            speechRecognizer?.setRecognitionListener(SpeechListener())
            val recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                javaClass.getPackage()!!.getName())
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault().toLanguageTag())
            // Int.MAX_VALUE asks for every alternative the recognizer offers; onResults matches
            // all of them together.
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, Int.MAX_VALUE)

            speechRecognizer?.startListening(recognizerIntent)
        }
    }

    private fun stopListen(){
        speechRecognizer?.stopListening()
    }


    private fun makeRequest() {
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            RECORD_REQUEST_CODE)
    }


    inner class SpeechListener : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {

        }


        override fun onBeginningOfSpeech() {

        }

        override fun onRmsChanged(rmsdB: Float) {

        }

        override fun onBufferReceived(buffer: ByteArray?) {

        }

        override fun onEndOfSpeech() {

        }

        /**
         * Restores the start button, says "error", switches the dialog to its failed state and
         * closes it one second later.
         */
        override fun onError(error: Int) {
            Log.e("speech->","error $error")
            getError(error)

            buttonFromUi?.isEnabled = true
            buttonFromUi?.text = "start"
            textToSpeech?.speak("error", TextToSpeech.QUEUE_FLUSH, null, "")

            VoiceActionDialog.createCorrespondingDialog(voiceDialog ,"FAILED")

            Handler(Looper.getMainLooper()).postDelayed({
                voiceDialog.dismiss()
             }, 1000)

        }

        override fun onResults(results: Bundle?) {
            Log.e("VoiceAction->",results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).toString())

            val caltchedText = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

            buttonFromUi?.isEnabled = true
            buttonFromUi?.text = "start"

            // toString of the list gives the bracketed, comma-separated alternatives, so a hit in
            // any alternative counts; for example ["open garage", "open carriage"] becomes "[open
            // garage, open carriage]". A missing list becomes the text "null".
            val spokenText = caltchedText.toString().lowercase(Locale.getDefault())
            // In gate-name mode only the stored candidates are checked, and at most one gate comes
            // back.
            val matchingGgates = if (askOnlyGateName) {
                selectGate(candidateGates, spokenText)?.let { arrayListOf(it) } ?: arrayListOf()
            } else {
                handleVoiceCommand(spokenText)
            }

            // processOpening handles the zero and several-match cases with speech and a restart or
            // dismissal; the single-match case is opened below.
            processOpening( matchingGgates)

            if(matchingGgates.size==0){
                VoiceActionDialog.createCorrespondingDialog(voiceDialog,"FAILED")

            }else{
                VoiceActionDialog.createCorrespondingDialog(voiceDialog,"SUCCESS")

            }



            // Only a single match opens a gate, half a second after the dialog switches to
            // success.
            if(matchingGgates.size==1){
                Handler(Looper.getMainLooper()).postDelayed({
                    voiceDialog.dismiss()
                    openGate(matchingGgates[0])
                }, 500)

            }

        }

        override fun onPartialResults(partialResults: Bundle?) {
            Log.e("speech->","onPartialResults")
        }

        override fun onEvent(eventType: Int, params: Bundle?) {

        }

    }


    /**
     * Maps a SpeechRecognizer error code to a short toast; any other code gets the generic
     * message.
     */
    private fun getError(errorStatus: Int){
        when(errorStatus){

            SpeechRecognizer.ERROR_NETWORK_TIMEOUT->{

                Toast.makeText(context, "Network operation timed out", Toast.LENGTH_SHORT).show()
            }

            SpeechRecognizer.ERROR_NETWORK ->{
                Toast.makeText(context, "Other network related errors", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_AUDIO->{
                Toast.makeText(context, "Audio recording error.", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_SERVER->{
                Toast.makeText(context, "Server sends error status.", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_CLIENT->{
                Toast.makeText(context, "Other client side errors.", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_SPEECH_TIMEOUT->{
                Toast.makeText(context, "No speech input", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_NO_MATCH->{
                Toast.makeText(context, "No recognition result matched.", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_RECOGNIZER_BUSY->{
                Toast.makeText(context, "RecognitionService busy.", Toast.LENGTH_SHORT).show()

            }

            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS->{
                Toast.makeText(context, "Insufficient permissions", Toast.LENGTH_SHORT).show()

            }

            else->{
                Toast.makeText(context, "Unexpected error", Toast.LENGTH_SHORT).show()

            }
        }
    }



    /**
     * With one match it returns that gate. With several, it stores them as candidates, asks "which
     * one" and restarts listening in gate-name mode after one second. With none, it apologizes and
     * dismisses the dialog after one second. The last two cases return an empty
     * GateControlsByGate.
     */
    private fun processOpening(matchingGgates:ArrayList<GateControlsByGate>):GateControlsByGate{

        if(matchingGgates.size==1){

            return matchingGgates[0]

        }else  if(matchingGgates.size>1){

             askOnlyGateName = true
            candidateGates = matchingGgates
            isFirstListening = false

            textToSpeech?.speak("which  one ", TextToSpeech.QUEUE_FLUSH, null, "")
            // The one-second delay lets the spoken prompt start before the microphone reopens.
            Handler(Looper.getMainLooper()).postDelayed({
                startListening(true)
             }, 1000)
        }else{

            textToSpeech?.speak("sorry, i don't understand, or I didn't find matching gate ", TextToSpeech.QUEUE_FLUSH, null, "")
            Handler(Looper.getMainLooper()).postDelayed({
               voiceDialog.dismiss()
            }, 1000)
        }

        return GateControlsByGate()

    }


    /**
     * Walks gatesList in order and checks each gate's rules in a fixed priority. A
     * one-gate-control, unique-name, full-name or plain gate-name match ends the search, while a
     * two-gate-control match only adds the gate and keeps going. Because gates collected earlier
     * stay in the list, the result can hold several gates. Example: if gate A matches only its
     * two-gate rule and a later gate B matches its full name, the result is [A, B] and the user is
     * asked which one.
     */
    private fun handleVoiceCommand(result:String):ArrayList<GateControlsByGate>{
        Log.e("voice result ->",result)
        var gates = ArrayList<GateControlsByGate>()


     Log.e("lodade gates:","${gatesList.size} $gatesList")

        for(gate in gatesList){
            Log.e("oneGateControlOneGate regexes->",gate.oneGateControlOneGate.toString())
            Log.e("oneGateControlTwoGate regexes->",gate.oneGateControlTwoGate.toString())
            Log.e("oneUniqueGateName regexes->",gate.oneUniqueGateName.toString())
            Log.e("fullNames regexes->",gate.fullNames.toString())



            // find returns the first match or null, so a match anywhere in the joined text counts.
            val isOneGateControlOneGateMatching  = gate.oneGateControlOneGate?.find(result)?.value
            if(isOneGateControlOneGateMatching!=null){
                gates.add(gate)
                Log.e("oneGateControlOneGate: ",gate.toString())


                return gates

            }

            val isOneUniqueGateNameMatching  = gate.oneUniqueGateName?.find(result)?.value
            if(isOneUniqueGateNameMatching!=null){
                gates.add(gate)
                Log.e("oneUniqueGateName: ",gate.toString())

                return gates

            }


            // a control with two gates keeps collecting candidates instead of returning
            val isGateNameMatching  = gate.oneGateControlTwoGate?.find(result)?.value
            if(isGateNameMatching!=null){
                gates.add(gate)
                Log.e("oneGateControlTwoGate: ",gate.toString())


            }


            val isfullCommandMatching  = gate.fullNames?.find(result)?.value
            if(isfullCommandMatching!=null){
                // The contains check keeps a gate from being added twice when its two-gate rule
                // already matched.
                if(!gates.contains(gate)) gates.add(gate)
                Log.e("fullNames: ",gate.toString())

                return gates

            }


            // Plain substring check of the gate name, tried last for each gate.
            if(result.contains(gate.gateName)){

                Log.e("only ghate name: ",gate.toString())

                if(!gates.contains(gate)) gates.add(gate)

                return gates
            }




        }

        Log.e("no gate ","no")
        // Reached only when no ending rule matched, so this holds just two-gate-control matches or
        // is empty.
        return gates


    }



    /**
     * Returns the first candidate whose gate name occurs in the spoken text. With one or no
     * candidates it returns null, which onResults treats as no match. Example: candidates named
     * "north" and "south" with text "[south gate]" select the south gate.
     */
    private fun selectGate(list:ArrayList<GateControlsByGate>,gateName:String):GateControlsByGate?{
        if(list.size>1) {

            for (gate in list) {
                Log.e("gate name:", gate.gateName)
                if(gateName.contains(gate.gateName)){
                    return gate
                }

            }
        }

        return null

    }


    /**
     * Passes the chosen gate's hardware id and gate index to OpenGateService to open it.
     */
    private fun openGate(gates:GateControlsByGate){
        OpenGateService().openGateApiCall(context,gates.hwId,gates.gateIndex)

    }

    companion object{
        /**
         * Request code sent with the RECORD_AUDIO permission request.
         */
        private const val RECORD_REQUEST_CODE = 101
    }

}
